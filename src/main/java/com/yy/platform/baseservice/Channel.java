package com.yy.platform.baseservice;

import android.os.Handler;

import com.yy.platform.baseservice.IChannelListener.IChannelStatusNotify;
import com.yy.platform.baseservice.profile.LogProfile;
import com.yy.platform.baseservice.task.AbstractTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service channel's Java side: a task goes to the native side marshalled, under a sequence
 * number; the answer packet comes back on the SDK's thread, is read into the task, and the task
 * answers its callback. Status changes from the native side go to the status notifier.
 */
public class Channel implements IChannel {

    private final LogProfile.ILog logger;
    private final boolean hasLibrary;
    private final Map<Integer, AbstractTask<?>> pending = new ConcurrentHashMap<>();
    private final AtomicInteger lastSeq = new AtomicInteger();
    private final ChannelNative nativeSide;
    private volatile int status;
    private volatile IChannelStatusNotify statusNotify;

    public Channel(Handler handler, LogProfile.ILog logger, boolean hasLibrary) {
        this.logger = logger;
        this.hasLibrary = hasLibrary;
        this.nativeSide = new ChannelNative(this, handler);
    }

    public Channel(Handler handler, LogProfile.ILog logger) {
        this(handler, logger, false);
    }

    public void initReport(long uid, String appName, String appVersion, String sdkVersion) {
        logger.outputLog("channel uid=" + uid + ",app=" + appName + " " + appVersion + ",sdk=" + sdkVersion
                + ",library=" + hasLibrary);
    }

    public void startConnect(String ipAddress, int ipPort, IChannelStatusNotify notify) {
        statusNotify = notify;
        nativeSide.connect(ipAddress, ipPort);
    }

    /** 0: no network, 1: wifi, 2: mobile. */
    public void onNetworkChange(int networkType) {
        nativeSide.networkChanged(networkType);
    }

    public void release() {
        statusNotify = null;
        pending.clear();
        nativeSide.release();
    }

    @Override
    public int getChannelStatus() {
        return status;
    }

    @Override
    public int sendTask(AbstractTask<?> task) {
        int seq = lastSeq.incrementAndGet();
        pending.put(seq, task);
        nativeSide.send(seq, task.marshall());
        return seq;
    }

    /** From the native side: the answer of request {@code seq}; {@code code} 0 is success. */
    void onResponse(int seq, int code, byte[] packet) {
        AbstractTask<?> task = pending.remove(seq);
        if (task == null) {
            logger.outputLog("answer for no request, seq=" + seq);
            return;
        }
        task.unmarshall(packet);
        if (code == 0) {
            task.onResponseSuccess(seq, task.getUri().intValue());
        } else {
            task.onResponseFail(seq, code);
        }
    }

    /** From the native side. */
    void onStatus(int status) {
        this.status = status;
        IChannelStatusNotify notify = statusNotify;
        if (notify != null) {
            notify.onStatus(status);
        }
    }
}
