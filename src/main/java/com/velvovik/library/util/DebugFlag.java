/*
 * Routes library log lines to android.util.Log at a level chosen by area. Bug-tracer lines also go
 * into an in-memory ring shared by all threads. getBugTrace reads that ring back as text.
 */
package com.velvovik.library.util;

import android.util.Log;

import java.util.LinkedList;

/**
 * Log output of the library by area. The bug-tracer lines are also kept (the last 200) for the
 * debug-log dialog.
 */
public class DebugFlag {
    private static final int TRACE_SIZE = 200;
    private static final LinkedList<String> sTrace = new LinkedList<String>();

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logDB(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logNet(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logUI(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logException(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logBugTracer(String msg) {
        Log.i("BugTracer", msg);
        synchronized (sTrace) {
            // Each entry is prefixed with the epoch time in milliseconds and a space.
            sTrace.add(System.currentTimeMillis() + " " + msg);
            // The oldest entry is dropped as soon as the count passes 200, so at most 200 are
            // kept.
            if (sTrace.size() > TRACE_SIZE) {
                sTrace.removeFirst();
            }
        }
    }

    public static String getBugTrace() {
        // The same lock as the writer, so a line added meanwhile cannot break the iteration; an
        // empty ring gives "".
        synchronized (sTrace) {
            StringBuilder sb = new StringBuilder();
            for (String line : sTrace) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        }
    }
}
