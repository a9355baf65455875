package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.util.Md5;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.unity3d.player.ShadowPlatformHelper;
import com.unity3d.player.UnityPlayer;

import cn.channel.sdk.ChannelSDK;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends GameTestBase {
    @Test
    public void openLoginSendsEachAccountsServerUidToUnity() throws Exception {
        JSONObject alice = loginAs("alice");
        JSONObject bob = loginAs("bob");
        assertEquals("alice", alice.getString("sdk_uid"));
        assertEquals("bob", bob.getString("sdk_uid"));
        assertNotEquals(alice.getString("uid"), bob.getString("uid"));
        assertEquals(bob.getString("uid"), ComSDKAbstract.UID);
        // the server's token for this uid and time
        assertEquals(Md5.md5Digest(bob.getString("uid") + bob.getString("comsdk_time") + "7f3c2a9e51d84b60"), bob.getString("comsdk_token"));
        assertEquals(alice.getString("uid"), loginAs("alice").getString("uid"));
    }

    @Test
    public void loginWithCredentialsIsValidatedByTheServer() throws Exception {
        int before = UnityPlayer.messages.size();
        PlatformHelper.login("channel", "carol", ChannelSDK.tokenFor("carol"), null);
        assertEquals("carol", nextLoginResult(before).getString("sdk_uid"));

        PlatformHelper.login("channel", "mallory", "forged", null);
        awaitToast("token无效");
        assertEquals(before + 1, UnityPlayer.messages.size());

        ChannelSDK.signInAccount = "dora";
        PlatformHelper.openYYBLogin(1);
        assertEquals("dora", nextLoginResult(before + 1).getString("sdk_uid"));
    }

    @Test
    public void logoutReachesTheScriptFunction() throws Exception {
        loginAs("alice");
        PlatformInterfaceManager.Instance().RegistScriptFunc("logout", 7);
        PlatformHelper.logout("game");
        assertTrue(ChannelSDK.events.contains("logout alice"));
        assertEquals("7 null", ShadowPlatformHelper.calls.get(0));
    }

    @Test
    public void changeOfUserLogsOutThenOpenLoginSignsInTheNewAccount() throws Exception {
        loginAs("alice");
        PlatformInterfaceManager.Instance().RegistScriptFunc("logout", 7);
        ChannelSDK.getInstance().switchAccount("erin");
        assertEquals("7 null", ShadowPlatformHelper.calls.get(0));

        ChannelSDK.signInAccount = "nobody";
        JSONObject erin = loginAs("erin");
        assertEquals("erin", erin.getString("sdk_uid"));
        assertTrue(channelEvents("login").size() == 1);
    }
}
