/*
 * Static logging bridge: messages and errors go to the ILog set with setLogger and are dropped
 * silently while none is set. The logger is one static field shared by the whole process.
 */
package com.lorlanex.android.push;

public class HqPushLog {

    private static ILog logger;

    public static void setLogger(ILog pLogger) {
        logger = pLogger;
    }

    public static void logError(String msg, Throwable e) {
        if (logger != null) {
            logger.log(msg, e);
        }
    }

    public static void logMessage(String msg) {
        if (logger != null) {
            logger.log(msg);
        }
    }

    public interface ILog {
        void log(String msg);

        void log(String msg, Throwable e);
    }

}
