package com.obtarel.lcx.android.nativeplugin.core.utility;

import android.util.Log;

/**
 * The plugin's log, written to Android's log.
 */
public class LCXLog {
    private LCXLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
