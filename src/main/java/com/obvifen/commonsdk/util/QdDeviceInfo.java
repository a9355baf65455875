package com.obvifen.commonsdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's description sent with each common server call. getInstance() throws
 * NullPointerException until getInstance(context) ran.
 */
public class QdDeviceInfo {
    private static QdDeviceInfo instance = null;
    private final Map<String, String> deviceInfo = new HashMap<String, String>();

    private QdDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        deviceInfo.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        deviceInfo.put("android_id", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    public static QdDeviceInfo getInstance() {
        if (instance == null) {
            throw new NullPointerException("QdDeviceInfo.getInstance(context) has not run");
        }
        return instance;
    }

    public static synchronized QdDeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new QdDeviceInfo(context);
        }
        return instance;
    }

    public Map<String, String> getDeviceInfo() {
        return new HashMap<String, String>(deviceInfo);
    }
}
