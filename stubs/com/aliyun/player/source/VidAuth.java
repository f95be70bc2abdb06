/* Stand-in for the Aliyun video player's source that plays a video id with a play auth. */
package com.aliyun.player.source;

public class VidAuth {
    private String quality;

    public void setVid(String vid) {
    }

    public void setPlayAuth(String playAuth) {
    }

    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }
}
