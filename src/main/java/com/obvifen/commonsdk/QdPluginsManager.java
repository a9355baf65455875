package com.obvifen.commonsdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the plugins that the setting "plugins" names (class names, comma-separated, each with a
 * public constructor taking a Context) and hands every event to each plugin that has a public method
 * of the event's name. getInstance() throws NullPointerException until getInstance(context, binder) ran.
 */
public class QdPluginsManager {
    private static final String TAG = QdPluginsManager.class.getName();
    private static QdPluginsManager instance = null;
    private BinderLayer mBinder;
    private final List<Object> plugins = new ArrayList<Object>();

    private QdPluginsManager(Context context, BinderLayer binder) {
        mBinder = binder;
        String names = QdPlatInfo.getInstance(context).getPlatInfoValue("plugins");
        for (String name : (names == null ? "" : names).split(",")) {
            if (name.trim().length() == 0) {
                continue;
            }
            try {
                plugins.add(Class.forName(name.trim()).getConstructor(Context.class).newInstance(context));
                QdLogger.i(TAG, "plugin loaded: " + name.trim());
            } catch (Exception e) {
                QdLogger.e(TAG, "plugin " + name.trim() + " not loaded: " + e);
            }
        }
    }

    public static QdPluginsManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("QdPluginsManager.getInstance(context, binder) has not run");
        }
        return instance;
    }

    public static synchronized QdPluginsManager getInstance(Context context, BinderLayer binder) {
        if (instance == null) {
            instance = new QdPluginsManager(context, binder);
        }
        return instance;
    }

    /** The BinderLayer of the activity that now runs the game. */
    public void ProtectSetBinder(BinderLayer binder) {
        mBinder = binder;
    }

    private void dispatch(String event, Object... args) {
        for (Object plugin : plugins) {
            for (Method method : plugin.getClass().getMethods()) {
                if (method.getName().equals(event) && method.getParameterTypes().length == args.length) {
                    try {
                        method.invoke(plugin, args);
                    } catch (Exception e) {
                        QdLogger.e(TAG, plugin.getClass().getName() + "." + event + " failed: " + e);
                    }
                }
            }
        }
    }

    /** Whether a loaded plugin's class has this simple name. */
    public boolean judgeExistPlugin(String name) {
        for (Object plugin : plugins) {
            if (plugin.getClass().getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRealFacePlugin() {
        return judgeExistPlugin("RealFace");
    }

    public void pay(Map<String, Object> params) {
        dispatch("pay", params);
    }

    public void faceRecognition(Map<String, Object> params) {
        dispatch("faceRecognition", params);
    }

    public void onCreate() {
        dispatch("onCreate");
    }

    public void preLogin() {
        dispatch("preLogin");
    }

    public void loginSucc() {
        dispatch("loginSucc");
    }

    public void getSdkUid(JSONObject response) {
        dispatch("getSdkUid", response);
    }

    public void register() {
        dispatch("register");
    }

    public void logout() {
        dispatch("logout");
    }

    public void onPay(Map<String, Object> params) {
        dispatch("onPay", params);
    }

    public void paySucc(Bundle bundle) {
        dispatch("paySucc", bundle);
    }

    public void onWebus(Map<String, Object> params) {
        dispatch("onWebus", params);
    }

    public void onCreateRole(Map<String, Object> params) {
        dispatch("onCreateRole", params);
    }

    public void onLevelUp(Map<String, Object> params) {
        dispatch("onLevelUp", params);
    }

    public void firstEnter(String platformUserId) {
        dispatch("firstEnter", platformUserId);
    }

    public void onEnterServer(Map<String, Object> params) {
        dispatch("onEnterServer", params);
    }

    public void onResume() {
        dispatch("onResume");
    }

    public void onPause() {
        dispatch("onPause");
    }

    public void onStart() {
        dispatch("onStart");
    }

    public void onStop() {
        dispatch("onStop");
    }

    public void onRestart() {
        dispatch("onRestart");
    }

    public void onDestroy() {
        dispatch("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        dispatch("onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch("onActivityResult", requestCode, resultCode, data);
    }

    /** Shows the page at params' "url" in a WebView. */
    public void openGuideWebview(Map<String, Object> params) {
        final Object url = params == null ? null : params.get("url");
        if (url == null) {
            QdLogger.e(TAG, "openGuideWebview without url");
            return;
        }
        final Activity activity = mBinder.mContext;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                WebView webView = new WebView(activity);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url.toString());
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }

    /** Opens the system's notification settings of this app. */
    public void openNotification() {
        Activity activity = mBinder.mContext;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /** "true" when the system lets this app show notifications, else "false". */
    public String isCheckPushOpen() {
        NotificationManager manager = (NotificationManager) mBinder.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return String.valueOf(Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled());
    }
}
