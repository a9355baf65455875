package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.QdPlatInfo;

import java.util.Map;

import cn.channel.sdk.ChannelSDK;

/**
 * The channel platform that BinderLayer loads by name: each do... call goes to the channel's SDK, and
 * the channel's answers go to BinderLayer's proxy callback.
 */
public class ComSDKPlatform extends ComSDKAbstract implements ChannelSDK.Listener {
    private final ChannelSDK channel = ChannelSDK.getInstance();

    public ComSDKPlatform(Activity activity, BinderLayer binder) {
        super(activity, binder);
    }

    public void doCannInit() {
        channel.init(mActivity, AppId, this);
    }

    public void onInit(boolean success, String msg) {
        report(success ? 100 : 101, success ? 0 : 1, msg, null);
    }

    /** The channel's account and token, for the common server to validate; no uid. */
    private static Bundle loginBundle(String account, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("plat_user_name", account);
        bundle.putString("token", token);
        return bundle;
    }

    public void onLogin(String account, String token) {
        report(115, 0, "", loginBundle(account, token));
    }

    public void onSwitchAccount(String account, String token) {
        report(1100, 0, "", loginBundle(account, token));
    }

    public void onLogout() {
        report(120, 0, "", null);
    }

    public void onPay(Map<String, Object> order, boolean paid) {
        Bundle bundle = new Bundle();
        bundle.putString("order", String.valueOf(order.get("comsdkOrder")));
        bundle.putString("money", String.valueOf(order.get("price")));
        bundle.putString("user", String.valueOf(order.get("platformUserId")));
        if (paid) {
            report(117, 0, "", bundle);
        } else {
            report(1010, 1, "unpaid", bundle);
        }
    }

    public void dologin(Map<String, Object> params) {
        channel.login((String) params.get("userId"), (String) params.get("token"));
    }

    public void doopenLogin(ICommonCallback callback) {
        channel.login(mActivity);
    }

    public void doOpenCommonLogin(ICommonCallback callback) {
        channel.login(mActivity);
    }

    public void doopenLoginExtra(int type, ICommonCallback callback) {
        channel.login(mActivity);
    }

    public void dologout(String username, ICommonCallback callback) {
        channel.logout();
    }

    public void doopenPay(Map<String, Object> params, ICommonCallback callback) {
        channel.pay(mActivity, params);
    }

    public void doopenUserPanel() {
        channel.openUserCenter();
    }

    public void doSendStatistic(int type, String value, ICommonCallback callback) {
        channel.statistic(type, value);
    }

    public void doSendStatistic(int type, Map<String, Object> params) {
        channel.statistic(type, String.valueOf(params));
    }

    /** The channel's own exit dialog when the settings say it has one (144 on confirm), else 142. */
    public void doexit() {
        if (Boolean.parseBoolean(QdPlatInfo.getInstance().getPlatInfoValue("sdk_exit"))) {
            channel.exit(mActivity, new Runnable() {
                public void run() {
                    report(144, 0, "", null);
                }
            });
        } else {
            report(142, 0, "确定退出游戏吗？", null);
        }
    }

    public void dodoSdkQuit(Runnable run) {
        channel.exit(mActivity, run);
    }

    public int dogetLoginState(String username) {
        return channel.isLogined() ? 1 : 0;
    }

    public String dogetError(String username) {
        return channel.getLastError();
    }

    public String dogetChannelId() {
        return ChannelSDK.CHANNEL_ID;
    }

    public String dogetPlatformAppId() {
        return channel.getAppId();
    }

    public void doplayAnimation() {
        channel.playAnimation();
    }

    public void doOnWebus(Map<String, Object> params) {
        channel.openWebus(params);
    }

    public void doOnCreateRole(Map<String, Object> params) {
        channel.submitRoleData("createRole", params);
    }

    public void doOnLevelUp(Map<String, Object> params) {
        channel.submitRoleData("levelUp", params);
    }

    public void doOnEnterServer(Map<String, Object> params) {
        channel.submitRoleData("enterServer", params);
    }

    public void doonResume() {
        channel.onLifecycle("resume");
    }

    public void doonPause() {
        channel.onLifecycle("pause");
    }

    public void doonStart() {
        channel.onLifecycle("start");
    }

    public void doonStop() {
        channel.onLifecycle("stop");
    }

    public void doonRestart() {
        channel.onLifecycle("restart");
    }

    public void doonDestroy() {
        channel.onLifecycle("destroy");
    }

    public void doonNewIntent(Intent intent) {
        channel.onLifecycle("newIntent " + intent.getAction());
    }

    public void doonActivityResult(int requestCode, int resultCode, Intent data) {
        channel.onLifecycle("activityResult " + requestCode + " " + resultCode);
    }
}
