package com.yy.platform.baseservice;

/** The listeners of the service channel. */
public interface IChannelListener {

    /** Told the channel's status when it joins and whenever the status changes. */
    interface IChannelStatusNotify {
        void onStatus(int status);
    }
}
