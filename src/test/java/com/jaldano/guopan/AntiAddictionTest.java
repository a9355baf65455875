package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.obvifen.x3dgame.lib.PlatformHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AntiAddictionTest extends GameTestBase {
    /** The last of count answers that reached the script behind handle. */
    private static JSONObject lastAnswer(int handle, int count) throws Exception {
        return scriptAnswers(handle, count).get(count - 1);
    }

    /** Opens the real-name view (4003, answering handle 63), fills it with values and confirms. */
    private static AlertDialog confirmRealName(String... values) {
        PlatformHelper.callSdkFunc(4003, "{}", 63);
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
        PlatformHelper.callSdkFunc(4002, "{}", 62);
        assertEquals("0", lastAnswer(62, 1).getString("user_type"));
        PlatformHelper.callSdkFunc(4001, "{}", 61);
        assertEquals("0", lastAnswer(61, 1).getString("can_select"));

        confirmRealName("Fay", "110101199001011234");
        JSONObject adult = lastAnswer(63, 1);
        assertEquals("1", adult.getString("user_type"));
        assertEquals("1", adult.getString("gift_qualification"));
        PlatformHelper.callSdkFunc(4001, "{}", 61);
        assertEquals("1", lastAnswer(61, 2).getString("can_select"));

        confirmRealName("Fay", "110101201501011234");
        JSONObject minor = lastAnswer(63, 2);
        assertEquals("2", minor.getString("user_type"));
        assertEquals("0", minor.getString("gift_qualification"));
        assertEquals(2, server.receivedAt("/user/identity").size());
    }

    @Test
    public void antiAddictionTurnedOffByTheServerAnswersAdult() throws Exception {
        server.antiAddiction = false;
        loginAs("gus");
        PlatformHelper.callSdkFunc(4002, "{}", 62);
        assertEquals("1", lastAnswer(62, 1).getString("user_type"));
        PlatformHelper.callSdkFunc(4001, "{}", 61);
        assertEquals("1", lastAnswer(61, 1).getString("can_select"));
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
        assertEquals("1", lastAnswer(63, 1).getString("user_type"));
        assertTrue(server.receivedAt("/user/identity").get(0).contains("\"phone\":\"13800000000\""));

        loginAs("hal");
        await(() -> !server.receivedAt("/user/phone").isEmpty());
        assertTrue(server.receivedAt("/user/phone").get(0).contains("\"phone\":\"13800000000\""));
    }
}
