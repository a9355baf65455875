package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.unity3d.player.ShadowPlatformHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import cn.channel.sdk.ChannelSDK;

import org.junit.Test;

public class RegistryTest extends GameTestBase {
    private static String call(String name, String param) {
        return PlatformInterfaceManager.Instance().CallPlatformFunc(name, param, "");
    }

    @Test
    public void registeredFunctionsAnswerByNameAndScriptsGetReplies() {
        assertEquals("true", call("IsImageShareCB", "anything"));
        assertNull(call("StartUserCenter", "{\"type\":60}"));
        assertEquals("success", call("QQVPlus", ""));
        assertEquals("success", call("OPPOLaunchGameCenter", ""));
        assertEquals("success", call("CheckPushAndNotification", ""));
        assertEquals("false", call("OPPOisFromGameCenter", ""));
        assertNull(call("NoSuchFunction", ""));
        assertEquals(Arrays.asList("statistic 60 ", "statistic 170 null", "statistic 4006 null"), channelEvents("statistic"));

        PlatformInterfaceManager.Instance().RegistScriptFunc("showExitDialog", 9);
        PlatformHelper.showExitDialog("bye");
        PlatformHelper.callSdkFunc(15, "{}", 5);
        PlatformInterfaceManager.Instance().CallScriptFunc("unregistered", "x");
        assertEquals(Arrays.asList("9 bye", "5 10086"), ShadowPlatformHelper.calls);
    }

    @Test
    public void exitFlagChangesOnlyOnAFlagInValidJson() {
        call("SetExitFlag", "{\"flag\":true}");
        assertTrue(PlatformInterfaceDelegation.exit_flag);
        call("SetExitFlag", "not json");
        assertTrue(PlatformInterfaceDelegation.exit_flag);
        call("SetExitFlag", "{\"flag\":false}");
        assertFalse(PlatformInterfaceDelegation.exit_flag);
        call("SetExitFlag", "{}");
        assertFalse(PlatformInterfaceDelegation.exit_flag);
    }

    @Test
    public void eachShareLendsTheFileToItsApp() throws Exception {
        File shot = new File(activity.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), "png".getBytes(StandardCharsets.UTF_8));
        String[][] shares = {{"WechatImageShare", "com.tencent.mm"}, {"WechatMomentsImageShare", "com.tencent.mm"},
                {"QQImageShare", "com.tencent.mobileqq"}, {"QZoneImageShare", "com.qzone"}, {"SinaWeiboImageShare", "com.sina.weibo"}};
        for (String[] share : shares) {
            assertNull(call(share[0], shot.getPath()));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(share[1], intent.getComponent().getPackageName());
            // the system forbids file:// Uris in Intents: the receiver reads the file through a granted content:// Uri
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertEquals("png", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }
}
