package com.zaltenex.im;

/** Stand-in for the maker's IM SDK: the state of the connection to the IM server. */
public enum ServiceState {
    NONE, CONNECTING, SUCCESS, FAILED
}
