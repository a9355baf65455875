package com.obvifen.commonsdk.configure;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The common server's URLs, built on the release domain (BinderLayer moves them to Debug_Domain in
 * the debug environment), and the SDK's global values.
 */
public class QdConfig {
    public static String Release_Domain = "https://comsdk.obvifen.com";
    public static String Debug_Domain = "https://test-comsdk.obvifen.com";

    public static String ConFigUrl = Release_Domain + "/config";
    public static String LoginEntranceUrl = Release_Domain + "/login/validate";
    public static String PayNoUrl = Release_Domain + "/pay/no";
    public static String OrderStateUrl = Release_Domain + "/pay/state";
    public static String UserPhoneUrl = Release_Domain + "/user/phone";
    public static String DeviceAppUrl = Release_Domain + "/device/apps";
    public static String ActivateUrl = Release_Domain + "/activate";
    public static String CreateVodeUrl = Release_Domain + "/vcode";
    public static String UserIdentityUrl = Release_Domain + "/user/identity";
    public static String CommonLostStatistisUrl = Release_Domain + "/lost/statistics";

    public static final String Qd_ComSdk_UID = "qd_comsdk_uid";
    public static final String Qd_ComSdk_Time = "qd_comsdk_time";
    public static final String Qd_ComSdk_Token = "qd_comsdk_token";
    public static final String Qd_Sdk_UID = "qd_sdk_uid";
    public static final String Qd_Performance_Post_URL = "qd_performance_post_url";
    public static final String Qd_LogCat_Post_URL = "qd_logcat_post_url";
    public static final String Qd_LogCat_Enabled = "qd_logcat_enabled";
    public static final String Qd_ObvifenPay_Enabled = "qd_obvifenpay_enabled";

    private static final Map<String, String> globalValues = Collections.synchronizedMap(new HashMap<String, String>());

    public static String get(String key) {
        return globalValues.get(key);
    }

    public static void set(String key, String value) {
        globalValues.put(key, value);
    }

    public static void updateGlobalConfigValue(String key, String value) {
        set(key, value);
    }
}
