package com.jaldano.guopan;

import com.obvifen.commonserver.CommonServer;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;
import com.unity3d.player.ShadowPlatformHelper;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import cn.channel.sdk.ChannelSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's part, under Robolectric as the Android host: starts the common server stand-in,
 * launches the launcher activity, signs in, pays, signs out and calls a script function, then
 * prints what reached Unity, the scripts, the channel and the server.
 * Run: mvn test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformHelper.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        CommonServer server = CommonServer.fromSettings("src/main/assets/qd_platinfo.ini");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> !server.receivedAt("/config").isEmpty());
            PlatformInterfaceManager.Instance().RegistScriptFunc("logout", 1);

            ChannelSDK.signInAccount = "alice";
            PlatformHelper.openLogin();
            waitFor(() -> !UnityPlayer.messages.isEmpty());

            PlatformHelper.openPay(1, 101, 6, 1, 2, 3, "channel", "hero", "S1", "gold", 10f,
                    "60 gold", "a bag of gold", "", "", "");
            waitFor(() -> ChannelSDK.events.toString().contains("pay "));

            PlatformHelper.logout("game");
            waitFor(() -> !ShadowPlatformHelper.calls.isEmpty());

            String reply = PlatformInterfaceManager.Instance().CallPlatformFunc("SetExitFlag", "{\"flag\":true}", "");

            System.out.println("\n== Unity received");
            for (String[] message : UnityPlayer.messages) {
                System.out.println(message[0] + "." + message[1] + " " + message[2]);
            }
            System.out.println("== Scripts received (handle arg)\n" + String.join("\n", ShadowPlatformHelper.calls));
            System.out.println("SetExitFlag replied " + reply + ", exit_flag is " + PlatformInterfaceDelegation.exit_flag);
            System.out.println("== Channel received\n" + String.join("\n", ChannelSDK.events));
            System.out.println("== Server received");
            for (String[] request : server.received) {
                System.out.println(request[0]);
            }
        } finally {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
