package cn.channel.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the channel's sign-in/billing SDK (not the real one, which can't be had here). It
 * signs in the account it is given and hands back a token computed from it; its billing answers
 * unpaid. Every call is printed and kept in events, so a run shows what reached the channel.
 */
public class ChannelSDK {
    public interface Listener {
        void onInit(boolean success, String msg);

        void onLogin(String account, String token);

        void onSwitchAccount(String account, String token);

        void onLogout();

        void onPay(Map<String, Object> order, boolean paid);
    }

    public static final String CHANNEL_ID = "gp";
    private static final String TOKEN_SECRET = "channel-stand-in";
    /** The account the user types into the channel's sign-in screen. */
    public static String signInAccount = "player";
    /** Billing's answer. Unpaid; only a test sets it. */
    public static boolean paid = false;
    public static final List<String> events = new CopyOnWriteArrayList<String>();
    private static final ChannelSDK instance = new ChannelSDK();

    private Listener listener;
    private String appId;
    private String account;
    private String lastError = "";

    public static ChannelSDK getInstance() {
        return instance;
    }

    /** The channel server's token for account. */
    public static String tokenFor(String account) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((account + ":" + TOKEN_SECRET).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The channel server's check of a token, as a game server asks it. */
    public static boolean checkToken(String account, String token) {
        return account != null && tokenFor(account).equals(token);
    }

    private void record(String event) {
        System.out.println("[channel] " + event);
        events.add(event);
    }

    public void init(Activity activity, String appId, Listener listener) {
        this.appId = appId;
        this.listener = listener;
        record("init " + appId);
        listener.onInit(appId != null, appId != null ? "" : "no app id");
    }

    /** The sign-in screen: signs in signInAccount. */
    public void login(Activity activity) {
        login(signInAccount, tokenFor(signInAccount));
    }

    public void login(String account, String token) {
        this.account = account;
        record("login " + account);
        listener.onLogin(account, token);
    }

    /** The user changes account in the channel's own screens. */
    public void switchAccount(String account) {
        this.account = account;
        record("switch " + account);
        listener.onSwitchAccount(account, tokenFor(account));
    }

    public void logout() {
        record("logout " + account);
        account = null;
        listener.onLogout();
    }

    public void pay(Activity activity, Map<String, Object> order) {
        record("pay " + order.get("comsdkOrder") + " " + order.get("price") + " " + (paid ? "paid" : "unpaid"));
        lastError = paid ? "" : "unpaid";
        listener.onPay(order, paid);
    }

    /** The channel's exit dialog; onConfirm runs when the user confirms. */
    public void exit(Activity activity, final Runnable onConfirm) {
        record("exit dialog");
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        record("exit confirmed");
                        onConfirm.run();
                    }
                }).setNegativeButton("取消", null).show();
    }

    public void openUserCenter() {
        record("user center");
    }

    public void openWebus(Map<String, Object> params) {
        record("webus " + params);
    }

    public void submitRoleData(String event, Map<String, Object> role) {
        record("role " + event + " " + role);
    }

    public void statistic(int type, String value) {
        record("statistic " + type + " " + value);
    }

    public void playAnimation() {
        record("animation");
    }

    public void onLifecycle(String event) {
        record(event);
    }

    public boolean isLogined() {
        return account != null;
    }

    public String getLastError() {
        return lastError;
    }

    public String getAppId() {
        return appId;
    }
}
