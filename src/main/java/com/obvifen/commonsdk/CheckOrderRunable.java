package com.obvifen.commonsdk;

import android.os.Bundle;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.HttpRequestUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the common server for the state of the order in params ("comsdkOrder", "price",
 * "platformUserId") and reports 1000 (pay success) on callback only when the order is paid. The
 * common server holds the state that the channel's billing gave it, so platformSdk is not asked.
 */
public class CheckOrderRunable implements Runnable {
    private static final String TAG = CheckOrderRunable.class.getName();
    private final Map<String, Object> params;
    private final ICommonCallback callback;

    public CheckOrderRunable(Map<String, Object> params, ComSDKAbstract platformSdk, ICommonCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void run() {
        try {
            String answer = new HttpRequestUtil().httpPostWithRetry(QdConfig.OrderStateUrl, "data=" + new JSONObject(params), 3);
            JSONObject response = new JSONObject(answer);
            String status = response.getJSONObject("data").getString("status");
            QdLogger.i(TAG, "order " + params.get("comsdkOrder") + " is " + status);
            if (!"0".equals(response.get("code").toString()) || !"paid".equals(status)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("order", String.valueOf(params.get("comsdkOrder")));
            bundle.putString("money", String.valueOf(params.get("price")));
            bundle.putString("user", String.valueOf(params.get("platformUserId")));
            callback.commonCallFunc(1000, 0, "pay success", bundle);
        } catch (Exception e) {
            QdLogger.e(TAG, "order check failed: " + e);
        }
    }
}
