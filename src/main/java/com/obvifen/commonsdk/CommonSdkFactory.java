package com.obvifen.commonsdk;

public class CommonSdkFactory {
    private static final String COMMON_SDK_VERSION = "1.0.0";
    private static final String SVN_VERSION = "1";

    public static String getCommonSdkVersion() {
        return COMMON_SDK_VERSION;
    }

    public static String getSvnVersion() {
        return SVN_VERSION;
    }
}
