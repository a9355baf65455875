package com.obvifen.commonsdk.util;

import android.content.Context;
import android.util.Log;

import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

/**
 * Writes an uncaught exception to the SDK's log, then hands it to the handler that was there before.
 */
public class QdCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "QdCrashHandler";
    private static final QdCrashHandler instance = new QdCrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static QdCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ObvifenLoggerHelper.fatal(TAG, "crash in thread " + thread.getName() + ":\n" + Log.getStackTraceString(ex));
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
