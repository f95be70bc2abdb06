/* Stand-in for the Aliyun video player's error report. */
package com.aliyun.player.bean;

public class ErrorInfo {
    private int code;

    public int getCode() {
        return code;
    }
}
