/*
 * Stand-in for the Aliyun video player's error report, which is not served here.
 */
package com.aliyun.player.bean;

public class ErrorInfo {
    public static final int NO_SOURCE = 1;

    private final int code;

    public ErrorInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
