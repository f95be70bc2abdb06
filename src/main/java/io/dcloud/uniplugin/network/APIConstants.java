/*
 * Holds the base URL and relative endpoint paths; BASE_URL and URL_LIVE_CHECK start null, and
 * BASE_URL must be set before RetrofitUtils is first used.
 */
package io.dcloud.uniplugin.network;

public class APIConstants {

    /* 活体检测服务地址 */
    public static String BASE_URL;

    public static String URL_LIVE_CHECK;

    /* 项目注册 */
    public static String URL_REGISTER = "shian-huoti/livePhotoCheck/register";
}
