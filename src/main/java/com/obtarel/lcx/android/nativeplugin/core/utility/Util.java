package com.obtarel.lcx.android.nativeplugin.core.utility;

import android.app.Activity;
import android.os.Process;

public class Util {
    private Util() {
    }

    /**
     * Closes the app: finishes every activity of the task, then ends the process.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
