/*
 * Writes debug messages to Logcat under tag sg, but only while debugEnabled is true.
 */
package _sg.logging;

import android.util.Log;

/**
 * 日志工具类
 */
public final class Logger {

    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (!debugEnabled) return;
        Log.d("sg", msg);
    }
}
