package com.obvifen.commonsdk.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: each line goes to the system log and, once Initial ran, to LOG_FILE in the app's
 * files folder. Each run starts the file anew; Destroy closes it, and a later line opens it again.
 */
public class ObvifenLoggerHelper {
    public static final String LOG_FILE = "comsdk.log";
    private static Writer writer = null;
    private static File file = null;

    public static synchronized void Initial(Context context) {
        Destroy();
        file = new File(context.getFilesDir(), LOG_FILE);
        try {
            writer = new FileWriter(file, false);
        } catch (IOException e) {
            Log.e("ObvifenLoggerHelper", "can not open " + LOG_FILE + ": " + e.getMessage());
        }
    }

    public static synchronized void Destroy() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e("ObvifenLoggerHelper", "can not close " + LOG_FILE + ": " + e.getMessage());
            }
            writer = null;
        }
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
        write("DEBUG", tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("INFO", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write("ERROR", tag, msg);
    }

    public static void fatal(String tag, String msg) {
        Log.wtf(tag, msg);
        write("FATAL", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (file == null) {
            return;
        }
        try {
            if (writer == null) {
                writer = new FileWriter(file, true);  // closed by an exit that the game did not end with
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + level + " " + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            Log.e("ObvifenLoggerHelper", "can not write " + LOG_FILE + ": " + e.getMessage());
        }
    }
}
