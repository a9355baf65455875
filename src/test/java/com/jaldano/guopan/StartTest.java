package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.webkit.WebView;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.x3dgame.lib.PlatformHelper;

import cn.channel.sdk.ChannelSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTestBase {
    @Test
    public void launchFetchesServerConfigAndInitsChannel() throws Exception {
        assertTrue(BinderLayer.isInitSuccess);
        assertEquals("init 10086", ChannelSDK.events.get(0));
        JSONObject config = new JSONObject(server.receivedAt("/config").get(0));
        assertEquals("10086", config.getJSONObject("qdCommonSdkInfo").getString("commonGameID"));
        assertEquals("com.jaldano.guopan", config.getJSONObject("qdpackageInfo").getString("package_name"));
        await(() -> QdConfig.get(QdConfig.Qd_Performance_Post_URL) != null);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/log/performance", QdConfig.get(QdConfig.Qd_Performance_Post_URL));
    }

    @Test
    public void aRecreatedActivityStartsTheSdkAgain() throws Exception {
        controller.recreate();  // a configuration change that the activity does not handle itself
        await(() -> ChannelSDK.events.contains("destroy") && ChannelSDK.events.lastIndexOf("init 10086") > 0);
        assertEquals("alice", loginAs("alice").getString("sdk_uid"));

        PlatformHelper.callSdkFunc(4100, "{\"url\":\"http://127.0.0.1:28461/guide\"}", 1);
        assertEquals(controller.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals(1, views(ShadowDialog.getLatestDialog(), WebView.class).size());
    }
}
