/*
 * Stand-in for the Xiaomi push SDK (a vendor push channel, not served): the SDK's log sink.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

    static LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }
}
