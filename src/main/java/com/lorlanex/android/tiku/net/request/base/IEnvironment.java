package com.lorlanex.android.tiku.net.request.base;

/**
 * The place a request is made from. Requests carry its tag so the place can cancel its own
 * requests when it closes.
 */
public interface IEnvironment {

    String getEnvironmentTag();
}
