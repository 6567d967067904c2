package com.yy.platform.baseservice.profile;

/** What the app sets for the service SDK: its log and its channel; null leaves the default. */
public interface ServiceProfileFactory {

    LogProfile logProfile();

    ChannelProfile channelProfile();
}
