/*
 * Maps the live-check reply: a numeric status plus a data object with similarity, resource URL and
 * verify code.
 */
package io.dcloud.uniplugin.bean;

/**
 * 活体检测结果，status 为 1 时 data 有效
 */
public class LiveCheckBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text, so any numeric comparison needs parsing by the caller.
         */
        private String similarity;
        private String resourceUrl;
        private String verifyCode;

        public String getSimilarity() {
            return similarity;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
