/* Stand-in for the Aliyun video player's info report: a code and a value (position in ms). */
package com.aliyun.player.bean;

public class InfoBean {
    private final String mCode;
    private final long mExtraValue;

    public InfoBean(String code, long extraValue) {
        mCode = code;
        mExtraValue = extraValue;
    }
}
