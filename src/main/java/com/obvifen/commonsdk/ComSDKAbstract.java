package com.obvifen.commonsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.util.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A channel platform: the do... calls go to the channel's SDK and are written by each channel; the
 * rest is common to all channels. Results go to BinderLayer's proxy callback.
 */
public abstract class ComSDKAbstract {
    private static final String TAG = ComSDKAbstract.class.getName();
    public static String UID = null;
    public static String AppId = null;
    public static String AppKey = null;

    protected Activity mActivity;
    protected BinderLayer mBinder;

    public ComSDKAbstract(Activity activity, BinderLayer binder) {
        mActivity = activity;
        mBinder = binder;
    }

    /** Init when no channel platform could be loaded: the common layer reports init success alone. */
    public static void staticCanInit(BinderLayer binder) {
        binder.getProxyCallback().commonCallFunc(100, 0, "", null);
    }

    public void ProtectSetBinder(BinderLayer binder) {
        mBinder = binder;
    }

    protected void report(int type, int status, String des, Bundle bundle) {
        mBinder.getProxyCallback().commonCallFunc(type, status, des, bundle);
    }

    public String getUserType() {
        return BinderLayer.isAnti;
    }

    public abstract void doCannInit();

    public abstract void dologin(Map<String, Object> params);

    public abstract void doopenLogin(ICommonCallback callback);

    public abstract void doOpenCommonLogin(ICommonCallback callback);

    public abstract void doopenLoginExtra(int type, ICommonCallback callback);

    public abstract void dologout(String username, ICommonCallback callback);

    public abstract void doopenPay(Map<String, Object> params, ICommonCallback callback);

    public abstract void doopenUserPanel();

    public abstract void doSendStatistic(int type, String value, ICommonCallback callback);

    public abstract void doSendStatistic(int type, Map<String, Object> params);

    public abstract void doexit();

    public abstract void dodoSdkQuit(Runnable run);

    public abstract int dogetLoginState(String username);

    public abstract String dogetError(String username);

    public abstract String dogetChannelId();

    public abstract String dogetPlatformAppId();

    public abstract void doplayAnimation();

    public abstract void doOnWebus(Map<String, Object> params);

    public abstract void doOnCreateRole(Map<String, Object> params);

    public abstract void doOnLevelUp(Map<String, Object> params);

    public abstract void doOnEnterServer(Map<String, Object> params);

    public abstract void doonResume();

    public abstract void doonPause();

    public abstract void doonStart();

    public abstract void doonStop();

    public abstract void doonRestart();

    public abstract void doonDestroy();

    public abstract void doonNewIntent(Intent intent);

    public abstract void doonActivityResult(int requestCode, int resultCode, Intent data);

    /** Hooks that a channel may use; nothing to do by default. */
    public void doOnGetUid(JSONObject response) {
    }

    public void doPreGetCommonPayNo(Map<String, Object> params) {
    }

    public void doFaceRecognition(Map<String, Object> params) {
    }

    public void doonBackPressed() {
    }

    /** Reports 5001 with the anti-addiction state of the login answer that BinderLayer kept. */
    public void CheckoutSelect() {
        Bundle bundle = new Bundle();
        bundle.putString("user_type", BinderLayer.isAnti);
        bundle.putString("gift_qualification", BinderLayer.isAntiGift);
        bundle.putString("datatocp", BinderLayer.jsonLoginDataToCP);
        report(5001, 0, "", bundle);
    }

    /**
     * Reports 2001: the user may enter a server once real-named (user_type other than "0"), or when
     * the server turned anti-addiction off.
     */
    public void CanSelectServer(Map<String, Object> params) {
        boolean antiOff = false;
        try {
            antiOff = "0".equals(new JSONObject(BinderLayer.jsonLoginDataToCP).optString("anti_addiction"));
        } catch (Exception e) {
            QdLogger.i(TAG, "no login answer kept");
        }
        boolean canSelect = antiOff || !"0".equals(BinderLayer.isAnti);
        Bundle bundle = new Bundle();
        bundle.putString("can_select", canSelect ? "1" : "0");
        bundle.putString("user_type", BinderLayer.isAnti);
        report(2001, canSelect ? 0 : 1, "", bundle);
    }

    /**
     * Shows the real-name view: name and ID number, and phone and code when the server's board_type
     * is "2". Confirm posts them to QdConfig.UserIdentityUrl; the server's answer becomes the
     * anti-addiction state and goes to the game as 5001.
     */
    public void CommOpenRealView() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                LinearLayout layout = new LinearLayout(mActivity);
                layout.setOrientation(LinearLayout.VERTICAL);
                final List<EditText> fields = new ArrayList<EditText>();
                for (String hint : "2".equals(BinderLayer.real_board)
                        ? new String[]{"姓名", "身份证号", "手机号", "验证码"} : new String[]{"姓名", "身份证号"}) {
                    EditText field = new EditText(mActivity);
                    field.setHint(hint);
                    field.setSingleLine();
                    layout.addView(field);
                    fields.add(field);
                }
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("实名认证").setView(layout)
                        .setPositiveButton("确定", null).setNegativeButton("取消", null).setCancelable(false).create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final String[] values = new String[fields.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = fields.get(i).getText().toString().trim();
                            if (values[i].length() == 0) {
                                Toast.makeText(mActivity, "请填写" + fields.get(i).getHint(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        new Thread(new Runnable() {
                            public void run() {
                                postRealName(dialog, values);
                            }
                        }).start();
                    }
                });
            }
        });
    }

    private void postRealName(final AlertDialog dialog, String[] values) {
        String msg;
        try {
            JSONObject data = new JSONObject();
            data.put("uid", UID);
            data.put("commonGameID", AppId);
            data.put("name", values[0]);
            data.put("id_number", values[1]);
            if (values.length > 2) {
                data.put("phone", values[2]);
                data.put("code", values[3]);
            }
            JSONObject response = new JSONObject(new HttpRequestUtil().httpPostWithRetry(QdConfig.UserIdentityUrl, "data=" + data, 1));
            if ("0".equals(response.get("code").toString())) {
                JSONObject answer = response.getJSONObject("data");
                BinderLayer.isAnti = answer.getString("user_type");
                BinderLayer.isAntiGift = answer.getString("gift_qualification");
                if (values.length > 2) {
                    BinderLayer.phoneNum = values[2];
                }
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        CheckoutSelect();
                    }
                });
                return;
            }
            msg = response.optString("msg");
        } catch (Exception e) {
            QdLogger.e(TAG, "real name post failed: " + e);
            msg = "实名认证失败，请稍后再试";
        }
        final String toast = msg;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, toast, Toast.LENGTH_LONG).show();
            }
        });
    }
}
