package com.zaltenex.im;

/** Stand-in for the maker's IM SDK: what the IM server tells a client. */
public interface IMListener {
    void onServiceStateChange(ServiceState state);
}
