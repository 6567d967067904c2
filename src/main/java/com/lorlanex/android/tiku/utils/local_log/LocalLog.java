package com.lorlanex.android.tiku.utils.local_log;

import com.lorlanex.android.tiku.TikuApp;
import com.yy.android.educommon.log.YLog;

import java.io.File;

/**
 * Error logging that is kept for feedback: entries go to the app's log (YLog), whose files live
 * in the app's "logs" folder and are zipped into a feedback report.
 */
public final class LocalLog {

    private static final String LOG_DIR = "logs";

    private LocalLog() {
    }

    public static void e(Object owner, String msg) {
        YLog.e(owner, msg);
    }

    public static void e(Object owner, String msg, Throwable t) {
        YLog.e(owner, msg, t);
    }

    /** The file of that name in the app's log folder (which may not exist yet). */
    public static File getLogFilePath(String fileName) {
        File dir = new File(TikuApp.getInstance().getFilesDir(), LOG_DIR);
        return new File(dir, fileName);
    }
}
