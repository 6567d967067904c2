package com.edu.common;

/**
 * Where {@link Trace} writes the push client's log lines (level, text).
 */
public interface ILogger {
    void print(int level, String msg);
}
