package com.yy.platform.baseservice.profile;

import android.content.Context;
import android.util.Log;

/**
 * The profile when the app sets none: no log of the app's (the SDK logs to the app's files under
 * {@link #LOG_PATH}) and no gateway of its own.
 */
public class DefaultProfile implements ServiceProfileFactory {

    public static final String LOG_PATH = "/yyservicesdk/logs";

    public DefaultProfile(Context context) {
    }

    @Override
    public LogProfile logProfile() {
        return null;
    }

    @Override
    public ChannelProfile channelProfile() {
        return null;
    }

    /** Writes to logcat, unless made with {@code false}. */
    public static class DefaultLog implements LogProfile.ILog {

        private final boolean logCat;

        public DefaultLog() {
            this(true);
        }

        public DefaultLog(boolean logCat) {
            this.logCat = logCat;
        }

        @Override
        public void outputLog(String msg) {
            if (logCat) {
                Log.i("yyservicesdk", msg);
            }
        }
    }
}
