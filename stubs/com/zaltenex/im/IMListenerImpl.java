package com.zaltenex.im;

/** Stand-in for the maker's IM SDK: a listener that ignores every callback. */
public class IMListenerImpl implements IMListener {
    @Override
    public void onServiceStateChange(ServiceState state) {
    }
}
