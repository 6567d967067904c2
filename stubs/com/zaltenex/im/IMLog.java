package com.zaltenex.im;

/** Stand-in for the maker's IM SDK: the log the app gives it. */
public interface IMLog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
