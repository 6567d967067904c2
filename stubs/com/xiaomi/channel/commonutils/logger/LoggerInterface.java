/*
 * Stand-in for the Xiaomi push SDK (a vendor push channel, not served): where the SDK logs.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String msg);

    void log(String msg, Throwable e);
}
