package com.obvifen.commonsdk.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the log of the last run before ObvifenLoggerHelper starts a new one.
 */
public class ObvifenReportLogger {
    /**
     * Moves the last run's log to lastLogName in the app's files folder and shows it in the system
     * log under tag, headed by reportName. Does nothing when the last run left no log.
     */
    public static void Report(Context context, String lastLogName, String reportName, String tag) {
        File log = new File(context.getFilesDir(), ObvifenLoggerHelper.LOG_FILE);
        if (!log.isFile()) {
            return;
        }
        File last = new File(context.getFilesDir(), lastLogName);
        try {
            last.delete();
            if (!log.renameTo(last)) {
                throw new IOException("can not move " + log + " to " + last);
            }
            Log.i(tag, reportName + ":\n" + new String(Files.readAllBytes(last.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(tag, "can not keep the last log: " + e.getMessage());
        }
    }
}
