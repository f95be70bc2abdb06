/*
 * Names the video to play and its length in seconds; a length of 245 is shown as 04:05.
 */
package io.dcloud.uniplugin.bean;

/**
 * 当前视频
 */
public class VideoBean {
    private String videoId;
    private int videoTotalTime; // 视频总时长(s)

    public String getVideoId() {
        return videoId;
    }

    public int getVideoTotalTime() {
        return videoTotalTime;
    }
}
