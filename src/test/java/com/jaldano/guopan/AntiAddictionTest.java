package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.obvifen.x3dgame.lib.PlatformHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AntiAddictionTest extends GameTestBase {
    private static String lastEvent(int type, int count) {
        await(() -> gameEvents(type).size() == count);
        return gameEvents(type).get(count - 1);
    }

    /** Opens the real-name view (4003), fills it with values and confirms. */
    private static AlertDialog confirmRealName(String... values) {
        PlatformHelper.callSdkFunc(4003, "{}", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = views(dialog, EditText.class);
        assertEquals(values.length, fields.size());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void realNameDecidesTheAntiAddictionStateAndServerSelection() throws Exception {
        loginAs("fay");
        PlatformHelper.callSdkFunc(4002, "{}", 1);
        assertTrue(lastEvent(5001, 1).contains("user_type=0"));
        PlatformHelper.callSdkFunc(4001, "{}", 1);
        assertTrue(lastEvent(2001, 1).contains("can_select=0"));

        confirmRealName("Fay", "110101199001011234");
        String adult = lastEvent(5001, 2);
        assertTrue(adult.contains("user_type=1") && adult.contains("gift_qualification=1"));
        PlatformHelper.callSdkFunc(4001, "{}", 1);
        assertTrue(lastEvent(2001, 2).contains("can_select=1"));

        confirmRealName("Fay", "110101201501011234");
        String minor = lastEvent(5001, 3);
        assertTrue(minor.contains("user_type=2") && minor.contains("gift_qualification=0"));
        assertEquals(2, server.receivedAt("/user/identity").size());
    }

    @Test
    public void antiAddictionTurnedOffByTheServerAnswersAdult() throws Exception {
        server.antiAddiction = false;
        loginAs("gus");
        PlatformHelper.callSdkFunc(4002, "{}", 1);
        assertTrue(lastEvent(5001, 1).contains("user_type=1"));
        PlatformHelper.callSdkFunc(4001, "{}", 1);
        assertTrue(lastEvent(2001, 1).contains("can_select=1"));
    }

    @Test
    public void realNameViewRefusesAnEmptyFieldAndSendsThePhoneAtTheNextLogin() throws Exception {
        server.boardType = "2";
        loginAs("hal");
        AlertDialog dialog = confirmRealName("Hal", "", "13800000000", "1234");
        awaitToast("请填写身份证号");
        assertTrue(dialog.isShowing());
        assertTrue(server.receivedAt("/user/identity").isEmpty());

        views(dialog, EditText.class).get(1).setText("110101199001011234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(lastEvent(5001, 1).contains("user_type=1"));
        assertTrue(server.receivedAt("/user/identity").get(0).contains("\"phone\":\"13800000000\""));

        loginAs("hal");
        await(() -> !server.receivedAt("/user/phone").isEmpty());
        assertTrue(server.receivedAt("/user/phone").get(0).contains("\"phone\":\"13800000000\""));
    }
}
