package com.jaldano.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.x3dgame.lib.PlatformHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReportsTest extends GameTestBase {
    private static boolean binderLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BinderLayer.class.getName())) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8");
    }

    @Test
    public void eachCallLeavesAPerformanceRecordAtTheServer() {
        PlatformHelper.setUserInfo(1, 2, 3, "o1", "open1", "S1", "hero", 10, "100");
        await(() -> server.receivedAt("/log/performance").toString().contains("Action_Qd_Set_User_Info"));
        assertTrue(server.receivedAt("/log/performance").toString().contains("\"roleName\":\"hero\""));
    }

    @Test
    public void lostStatisticsGoOutSignedWhenTheServerTurnedThemOn() throws Exception {
        server.lostStatistics = true;
        launch();
        await(() -> binderLogged("qdCommonLostStatisticsEnable from json = 1"));
        PlatformHelper.callSdkFunc(1101, "{\"ac\":\"enter_game\"}", 1);
        await(() -> binderLogged("reportCommonLostStatistics Get Server response"));
        assertTrue(server.receivedAt("/lost/statistics").get(0).contains("\"ac\":\"enter_game\""));
        assertTrue(binderLogged("reportCommonLostStatistics Get Server response: \n{\"code\":0"));
    }

    @Test
    public void appListReachesTheServerAfterLogin() throws Exception {
        loginAs("alice");
        await(() -> server.receivedAt("/device/apps").size() == 2);
        assertTrue(server.receivedAt("/device/apps").get(0).contains("\"action\":\"check\""));
        assertTrue(server.receivedAt("/device/apps").get(1).contains("\"apps\":["));
    }

    @Test
    public void crashIsLoggedAndTheLastRunsLogKept() throws Exception {
        PlatformHelper.exit();  // closes the log file; the user then cancels the channel's exit dialog
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        assertTrue(file(ObvifenLoggerHelper.LOG_FILE).contains("crash in thread worker"));
        launch();
        assertTrue(file("last_comsdk.log").contains("java.lang.IllegalStateException: boom"));
        assertEquals(-1, file(ObvifenLoggerHelper.LOG_FILE).indexOf("boom"));
    }
}
