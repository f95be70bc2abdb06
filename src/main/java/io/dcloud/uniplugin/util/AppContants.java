/*
 * Shared constants: the broadcast action for video results, the live-check connection settings
 * (non-final, so they can be assigned at run time) and the request code for the face screen's
 * permission request.
 */
package io.dcloud.uniplugin.util;

/**
 * 常量与配置
 */
public class AppContants {

    /* 视频页面回传结果的广播 */
    public static final String ACTION_VIDEO = "io.dcloud.uniplugin.ACTION_VIDEO";

    /* 活体检测SDK服务地址、应用标识（由活体检测服务分配） */
    public static String FACE_IP = "127.0.0.1";
    public static int FACE_PORT = 9989;
    public static String FACE_APPID = "";
    public static String FACE_APPKEY = "";
    public static String FACE_AUTH_BIZ_TYPE = "";

    /* 活体检测页面申请权限的请求码 */
    public static final int REQUEST_CODE_FACE_CHECK = 1;
}
