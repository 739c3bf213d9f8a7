/*
 * Writes messages to the Android log under a per-instance tag, filtered by one static level that
 * all instances share. getInstance builds a new wrapper on each call, and setLogLevel changes the
 * filter for every wrapper at once.
 */
package com.tellerel.sdk2.utils.log;

import android.util.Log;

/** Tagged log. At level 0 (the config's tiaoshi off) only errors are written. */
public class LogU {
    private static int level = 1;
    private final String tag;

    private LogU(String tag) {
        this.tag = tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private void log(int priority, String msg) {
        // Any level above 0 passes every priority, while 0 or below lets only ERROR through. The
        // "" + msg turns a null message into the text null.
        if (level > 0 || priority == Log.ERROR) {
            Log.println(priority, "Kyzh" + tag, "" + msg);
        }
    }

    public void e(String msg) {
        log(Log.ERROR, msg);
    }

    public void i(String msg) {
        log(Log.INFO, msg);
    }

    public void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public void v(String msg) {
        log(Log.VERBOSE, msg);
    }
}
