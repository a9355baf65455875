package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the signed-in user's device data to the common server. Each call answers with the server's
 * code ("0" is success), or "-1" when no answer came.
 */
public class DeviceRequest {
    private static final String TAG = DeviceRequest.class.getName();
    private final HttpRequestUtil qdHttpRequest = new HttpRequestUtil();

    public String doRequestSendPhoneNum(String phoneNum) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phoneNum);
        } catch (Exception e) {
            return "-1";
        }
        return post(QdConfig.UserPhoneUrl, data);
    }

    /** action "check" asks whether the server wants the app list ("0": it does); "push_data" sends it. */
    public String doRequestSendAppList(String action, Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
            if ("push_data".equals(action)) {
                JSONArray apps = new JSONArray();
                for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                    apps.put(info.packageName);
                }
                data.put("apps", apps);
            }
        } catch (Exception e) {
            return "-1";
        }
        return post(QdConfig.DeviceAppUrl, data);
    }

    private String post(String url, JSONObject data) {
        try {
            data.put("uid", ComSDKAbstract.UID);
            data.put("commonGameID", ComSDKAbstract.AppId);
            String answer = qdHttpRequest.httpPostWithRetry(url, "data=" + data, 1);
            return new JSONObject(answer).get("code").toString();
        } catch (Exception e) {
            QdLogger.e(TAG, "post to " + url + " failed: " + e);
            return "-1";
        }
    }
}
