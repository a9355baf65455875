package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.configure.QdConfig;

import cn.channel.sdk.ChannelSDK;

import org.json.JSONObject;
import org.junit.Test;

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
}
