package com.yy.platform.baseservice.profile;

/** The service gateway the channel connects to; none leaves the native side's own. */
public interface ChannelProfile {

    String ipAddress();

    int ipPort();
}
