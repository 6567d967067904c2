package com.yy.platform.baseservice.profile;

/** Where the SDK logs: to the app's own log, else to a file path, and whether to logcat too. */
public interface LogProfile {

    interface ILog {
        void outputLog(String msg);
    }

    ILog getLog();

    String logPath();

    boolean isLogCat();
}
