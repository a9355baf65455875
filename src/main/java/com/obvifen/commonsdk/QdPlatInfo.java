package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvifen.commonsdk.configure.QdConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The channel's settings, read from SETTINGS_FILE in the app's assets; every setting is also a
 * global value of QdConfig. getInstance() throws NullPointerException until getInstance(context) ran.
 */
public class QdPlatInfo {
    public static final String SETTINGS_FILE = "qd_platinfo.ini";
    private static final String TAG = QdPlatInfo.class.getName();
    private static QdPlatInfo instance = null;
    private final Properties settings = new Properties();
    private final Map<String, String> appPackageInfo = new HashMap<String, String>();

    private QdPlatInfo(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            QdLogger.e(TAG, "can not read " + SETTINGS_FILE + ": " + e.getMessage());
        }
        for (String key : settings.stringPropertyNames()) {
            QdConfig.set(key, settings.getProperty(key));
        }
        QdConfig.Debug_Domain = settings.getProperty("debug_domain", QdConfig.Debug_Domain);
        if ("obvifen_debug_envirment".equals(settings.getProperty("commonenvirment"))) {
            // BinderLayer moves the other URLs
            QdConfig.OrderStateUrl = QdConfig.OrderStateUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);
            QdConfig.CommonLostStatistisUrl = QdConfig.CommonLostStatistisUrl.replace(QdConfig.Release_Domain, QdConfig.Debug_Domain);
        }
        appPackageInfo.put("package_name", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appPackageInfo.put("version_name", String.valueOf(info.versionName));
            appPackageInfo.put("version_code", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            QdLogger.e(TAG, "no package info: " + e.getMessage());
        }
    }

    public static QdPlatInfo getInstance() {
        if (instance == null) {
            throw new NullPointerException("QdPlatInfo.getInstance(context) has not run");
        }
        return instance;
    }

    public static synchronized QdPlatInfo getInstance(Context context) {
        if (instance == null) {
            instance = new QdPlatInfo(context);
        }
        return instance;
    }

    public static String getCommAppid(Context context) {
        return getInstance(context).getPlatInfoValue("commonsdk_appid");
    }

    public static String getCommAppkey(Context context) {
        return getInstance(context).getPlatInfoValue("commonsdk_appkey");
    }

    public String getPlatInfoValue(String key) {
        return settings.getProperty(key);
    }

    public String getComSdkSettingValue(String key) {
        return getPlatInfoValue(key);
    }

    public String getDitchName() {
        return getPlatInfoValue("ditch_name");
    }

    public String getDitchId() {
        return getPlatInfoValue("ditch_id");
    }

    public String getSdkProviderName() {
        return getPlatInfoValue("sdk_provider");
    }

    public String getSdkVersion() {
        return getPlatInfoValue("sdk_version");
    }

    public boolean getIsDebugMode() {
        return Boolean.parseBoolean(getPlatInfoValue("debug_mode"));
    }

    public boolean getForceValidateUserInfo() {
        return Boolean.parseBoolean(getPlatInfoValue("force_validate_userinfo"));
    }

    public boolean getForceSDKUID() {
        return Boolean.parseBoolean(getPlatInfoValue("force_sdk_uid"));
    }

    public boolean getForceUseCommonPayNo() {
        return Boolean.parseBoolean(getPlatInfoValue("force_use_common_payno"));
    }

    public Map<String, String> getCommonSdkInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("commonGameID", getPlatInfoValue("commonsdk_appid"));
        info.put("ditchId", getDitchId());
        info.put("ditchName", getDitchName());
        info.put("sdk", getSdkProviderName());
        info.put("sdkVersion", getSdkVersion());
        info.put("commonSdkVersion", CommonSdkFactory.getCommonSdkVersion());
        return info;
    }

    public Map<String, String> getAppPackageInfo() {
        return new HashMap<String, String>(appPackageInfo);
    }

    /**
     * The device's first IPv4 address that is not loopback, read from its interfaces: no name lookup,
     * which the system forbids on the main thread that logs the login. 127.0.0.1 when there is none.
     */
    public String getLocalHostIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException e) {
            QdLogger.e(TAG, "no network interfaces: " + e.getMessage());
        }
        return "127.0.0.1";
    }
}
