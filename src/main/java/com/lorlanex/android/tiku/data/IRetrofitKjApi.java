package com.lorlanex.android.tiku.data;

/**
 * The course server (kjapi host). No screen of the program calls it yet, so it declares no
 * call.
 */
public interface IRetrofitKjApi {
}
