package com.jaldano.guopan;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.commonsdk.util.QdDeviceInfo;
import com.obvifen.commonserver.CommonServer;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.QdCommonSDK;
import com.unity3d.player.ShadowPlatformHelper;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.channel.sdk.ChannelSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Each test starts the program anew from the launcher activity, against the common server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformHelper.class)
public abstract class GameTestBase {
    protected static CommonServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
        if (server == null) {
            server = CommonServer.fromSettings("src/main/assets/qd_platinfo.ini");
        }
        server.lostStatistics = false;
        server.antiAddiction = true;
        server.boardType = "1";
        server.ordersPaid = false;
        ChannelSDK.paid = false;
        launch();
    }

    /** A new start of the program: forgets the last start's SDK state, then launches the activity. */
    protected void launch() throws Exception {
        BinderLayer.isInitSuccess = false;
        BinderLayer.phoneNum = "";
        setStatic(BinderLayer.class, "openPayLimit", false);
        setStatic(BinderLayer.class, "isLogoutSuccess", false);
        setStatic(QdPlatInfo.class, "instance", null);
        setStatic(QdDeviceInfo.class, "instance", null);
        setStatic(QdPluginsManager.class, "instance", null);
        server.received.clear();
        UnityPlayer.messages.clear();
        ShadowPlatformHelper.calls.clear();
        ChannelSDK.events.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> !server.receivedAt("/config").isEmpty());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs account in at the channel through openLogin; the LoginResult JSON that reached Unity. */
    protected static JSONObject loginAs(String account) throws Exception {
        ChannelSDK.signInAccount = account;
        int before = UnityPlayer.messages.size();
        PlatformHelper.openLogin();
        return nextLoginResult(before);
    }

    protected static JSONObject nextLoginResult(int before) throws Exception {
        await(() -> UnityPlayer.messages.size() > before);
        String[] message = UnityPlayer.messages.get(before);
        if (!message[0].equals("GameMain") || !message[1].equals("LoginResult")) {
            fail("not a LoginResult: " + message[0] + "." + message[1]);
        }
        return new JSONObject(message[2]);
    }

    /** The game's log lines of the SDK's events of this type. */
    protected static List<String> gameEvents(int type) {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QdCommonSDK.class.getName())) {
            if (item.msg.startsWith("commonCallFunc type=" + type + " ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    /** The JSON args that the script stand-in received for handle, once there are count of them. */
    protected static List<JSONObject> scriptAnswers(int handle, int count) throws Exception {
        String prefix = handle + " ";
        await(() -> ShadowPlatformHelper.calls.stream().filter(call -> call.startsWith(prefix)).count() == count);
        List<JSONObject> answers = new ArrayList<JSONObject>();
        for (String call : ShadowPlatformHelper.calls) {
            if (call.startsWith(prefix)) {
                answers.add(new JSONObject(call.substring(prefix.length())));
            }
        }
        return answers;
    }

    protected static List<String> channelEvents(String prefix) {
        List<String> events = new ArrayList<String>();
        for (String event : ChannelSDK.events) {
            if (event.startsWith(prefix)) {
                events.add(event);
            }
        }
        return events;
    }

    protected static void awaitToast(String text) {
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Every view of type in the dialog. */
    protected static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
