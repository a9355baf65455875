package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.obvifen.x3dgame.lib.PlatformHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.channel.sdk.ChannelSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class PlatformCallsTest extends GameTestBase {
    private static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void roleEventsReachTheChannelWithTheRolesValues() {
        String role = "{\"roleName\":\"hero\",\"platformUserId\":\"u1\"}";
        PlatformHelper.callSdkFunc(2001, role, 1);
        PlatformHelper.callSdkFunc(2002, role, 1);
        PlatformHelper.callSdkFunc(2101, role, 1);
        assertEquals(Arrays.asList("createRole", "levelUp", "enterServer"),
                Arrays.asList(channelEvents("role").stream().map(e -> e.split(" ")[1]).toArray()));
        assertTrue(channelEvents("role").get(2).contains("roleName=hero"));
    }

    @Test
    public void statisticsAndPanelsReachTheChannel() {
        for (int type : new int[]{21, 22, 50, 51, 52, 53, 165, 166, 167, 168, 170, 4006}) {
            PlatformHelper.sendSDKStatistic(type, "v" + type);
            assertEquals("statistic " + type + " {value=v" + type + "}", ChannelSDK.events.get(ChannelSDK.events.size() - 1));
        }
        PlatformHelper.sendSDKStatistic(60, "v60");
        PlatformHelper.openUserPanel();
        PlatformHelper.playAnimation();
        assertTrue(ChannelSDK.events.containsAll(Arrays.asList("statistic 60 ", "user center", "animation")));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        controller.newIntent(new Intent("game.open"));
        PlatformHelper.onActivityResult(5, 6, null);
        controller.pause().stop().restart().destroy();
        assertTrue(ChannelSDK.events.containsAll(Arrays.asList("start", "resume", "newIntent game.open",
                "activityResult 5 6", "pause", "stop", "restart", "destroy")));
    }

    @Test
    public void exitGoesThroughTheChannelsDialog() {
        assertTrue(PlatformHelper.isSdkExit());
        AtomicBoolean quit = new AtomicBoolean();
        PlatformHelper.doSdkQuit(() -> quit.set(true));
        assertFalse(quit.get());
        confirmLatestDialog();
        assertTrue(quit.get());

        PlatformHelper.exit();
        assertFalse(activity.isFinishing());
        confirmLatestDialog();
        assertTrue(activity.isFinishing());

        PlatformHelper.showDialog("Notice", "Hello");
        assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void queriesAnswerFromTheChannelAndFallBackWithNoSdk() throws Exception {
        loginAs("alice");
        assertEquals(1, PlatformHelper.getLoginState("game"));
        assertEquals("", PlatformHelper.getError("game"));
        assertEquals(ChannelSDK.CHANNEL_ID, PlatformHelper.getChannelId());
        assertEquals("10086", PlatformHelper.getPlatformAppId());
        PlatformHelper.logout("game");
        assertEquals(0, PlatformHelper.getLoginState("game"));

        PlatformHelper.init(null, null);
        assertEquals(-3, PlatformHelper.getLoginState("game"));
        assertTrue(PlatformHelper.getChannelId().startsWith("[FATAL ERROR]"));
        assertFalse(PlatformHelper.isSdkExit());
    }
}
