package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PluginsTest extends GameTestBase {
    @Test
    public void guideWebviewShowsTheUrl() {
        PlatformHelper.callSdkFunc(4100, "{\"url\":\"http://127.0.0.1:28461/guide\"}", 1);
        WebView webView = views(ShadowDialog.getLatestDialog(), WebView.class).get(0);
        assertEquals("http://127.0.0.1:28461/guide", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void checkPushOpensNotificationSettingsOnlyWhenNotificationsAreOff() {
        PlatformInterfaceManager.Instance().CallPlatformFunc("CheckPushAndNotification", "", "");
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PlatformInterfaceManager.Instance().CallPlatformFunc("CheckPushAndNotification", "", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.jaldano.guopan", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void webusReachesTheChannel() {
        PlatformHelper.callSdkFunc(1100, "{\"url\":\"http://127.0.0.1:28461/kf\"}", 1);
        assertEquals("webus {url=http://127.0.0.1:28461/kf}", channelEvents("webus").get(0));
    }
}
