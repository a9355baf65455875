package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.x3dgame.lib.PlatformHelper;

import java.util.Comparator;
import java.util.List;

import cn.channel.sdk.ChannelSDK;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends GameTestBase {
    private static void pay(int amount) {
        PlatformHelper.openPay(1, 101, amount, 1, 2, 3, "channel", "hero", "S1", "gold", 10f,
                "gold", "a bag of gold", "", "", "");
    }

    @Test
    public void eachOrderReachesBillingWithItsOwnCommonPayNumber() throws Exception {
        loginAs("alice");
        pay(6);
        pay(30);
        await(() -> channelEvents("pay").size() == 2);
        List<String> orders = channelEvents("pay");
        orders.sort(Comparator.comparing(order -> Integer.parseInt(order.split(" ")[2])));
        String[] first = orders.get(0).split(" ");
        String[] second = orders.get(1).split(" ");
        assertTrue(first[1].startsWith("QD"));
        assertNotEquals(first[1], second[1]);
        assertEquals("6 unpaid", first[2] + " " + first[3]);
        assertEquals("30 unpaid", second[2] + " " + second[3]);
        await(() -> gameEvents(1010).size() == 2);
    }

    @Test
    public void orderPastTheLimitToastsUntilTheGameAsksForEvent4000() throws Exception {
        loginAs("alice");
        pay(5000);
        awaitToast("单笔充值不能超过1000元");

        PlatformHelper.callSdkFunc(4004, "{}", 71);
        pay(5000);
        JSONObject limit = scriptAnswers(71, 1).get(0);
        assertEquals("单笔充值不能超过1000元", limit.getString("pay_msg"));
        assertEquals("1", limit.getString("type"));
        assertTrue(channelEvents("pay").isEmpty());
    }

    @Test
    public void orderCheckReportsPaySuccessOnlyWhenTheServerHasItPaid() throws Exception {
        loginAs("alice");
        ChannelSDK.paid = true;
        pay(6);
        await(() -> server.receivedAt("/pay/state").size() == 1);
        server.ordersPaid = true;
        pay(12);
        await(() -> gameEvents(1000).size() == 1);
        assertTrue(gameEvents(1000).get(0).contains("money=12"));
        assertEquals(2, server.receivedAt("/pay/state").size());
    }
}
