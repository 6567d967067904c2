package com.lorlanex.android.highavailable.log;

/** Stand-in for the maker's network-failover library: the logger it writes to. */
public interface HALogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
