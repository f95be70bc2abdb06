/*
 * Settings for eID card reading: the wallet package that must be installed, the service identity
 * and address, the text shown in the wallet, and a fresh value to sign for each read.
 */
package io.dcloud.uniplugin.util;

import java.util.UUID;

/**
 * eID读卡配置
 */
public class EIDConfig {

    /* 读卡所需的钱包应用包名 */
    public static String WalletPackage = "cn.eid.wallet";

    /* eID服务分配的客户标识及服务地址 */
    public static String CID = "";
    public static String IP = "127.0.0.1";
    public static int PORT = 9989;

    /* 钱包中展示给用户的内容 */
    public static String DataToBeDisplayed = "身份核验";

    /**
     * 待签名数据：每次读卡一个新的随机数
     */
    public static String getDataToSign() {
        // Removing the four dashes from the 36-character UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
