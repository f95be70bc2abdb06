package io.dcloud.uniplugin.bean;

/**
 * Holds a face-check result as three strings: a similarity, a resource URL and a result code. The
 * only constructor sets all three, and the setters can change them later.
 */
public class FaceH5Bean {
    String similarity;
    String resourceUrl;
    String verifyCode;//结果代码

    public FaceH5Bean(String similarity, String resourceUrl,String verifyCode) {
        this.similarity = similarity;
        this.resourceUrl = resourceUrl;
        this.verifyCode = verifyCode;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
