/*
 * Stand-in for the Aliyun video player's info report, which is not served here: a code and a
 * value (for "CurrentPosition", the position in ms).
 */
package com.aliyun.player.bean;

public class InfoBean {
    private final String mCode;
    private final long mExtraValue;

    public InfoBean(String code, long extraValue) {
        mCode = code;
        mExtraValue = extraValue;
    }
}
