package com.taldevex.sa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.taldevex.sa";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 367;
    public static final String VERSION_NAME = "1.0.38";
}
