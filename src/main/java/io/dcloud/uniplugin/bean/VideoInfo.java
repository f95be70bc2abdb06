package io.dcloud.uniplugin.bean;

/**
 * Pairs a string result code with an int extra value; a new object has a null code and an extra
 * value of 0 until the setters run.
 */
public class VideoInfo {
    private String mCode;        // 结果代码
    private int mExtraValue;// 拓展值

    public String getMCode() {
        return mCode;
    }

    public void setMCode(String mCode) {
        this.mCode = mCode;
    }

    public int getMExtraValue() {
        return mExtraValue;
    }

    public void setMExtraValue(int mExtraValue) {
        this.mExtraValue = mExtraValue;
    }
}
