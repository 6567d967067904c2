/*
 * Stand-in for the service channel's native side: the service SDK's native library (yyservicesdk)
 * with the access-transport library beneath it, and the service gateway behind them, none of which
 * is rebuilt. It loads no library and connects to nothing, so there is no link to wait for: the
 * channel counts as connected from the start, starting it tells the status notifier so, and a
 * network change reports it down (no network) or up. While up, each request is answered on the SDK's
 * thread as the gateway accepting it: result 0, the request's own names echoed (context, and for an
 * RPC its server, function, proto type and trace id), no data; while down, it is refused.
 */
package com.yy.platform.baseservice;

import android.os.Handler;

import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2;
import com.yy.platform.baseservice.task.RPCTask;

final class ChannelNative {

    static final int NOT_CONNECTED = 0;
    static final int CONNECTED = 1;
    /** The answer's code when refused. */
    static final int REFUSED_NOT_CONNECTED = 1;

    private final Channel channel;
    private final Handler handler;

    ChannelNative(Channel channel, Handler handler) {
        this.channel = channel;
        this.handler = handler;
        channel.onStatus(CONNECTED);
    }

    void connect(String ipAddress, int ipPort) {
        post(() -> channel.onStatus(CONNECTED));
    }

    void networkChanged(int networkType) {
        post(() -> channel.onStatus(networkType == 0 ? NOT_CONNECTED : CONNECTED));
    }

    void release() {
    }

    void send(int seq, byte[] request) {
        post(() -> {
            int code = channel.getChannelStatus() == CONNECTED ? 0 : REFUSED_NOT_CONNECTED;
            channel.onResponse(seq, code, answer(request));
        });
    }

    private void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    private static byte[] answer(byte[] request) {
        Marshallable in = new Marshallable();
        in.unmarshall(request);
        long uri = in.getUri().longValue();
        Marshallable out = new Marshallable();
        out.setUri(in.getUri());
        if (uri == RPCTask.URI) {
            byte[] server = in.popBytes();
            byte[] function = in.popBytes();
            byte[] protoType = in.popBytes();
            in.popBytes32();
            out.pushBytes(in.popBytes());
            out.pushInt(0);
            out.pushBytes(null);
            out.pushBytes(server);
            out.pushBytes(function);
            out.pushBytes(protoType);
            out.pushBytes32(null);
            out.pushMap(null, String.class);
            in.popMap(String.class, String.class);
            in.popMap(String.class, String.class);
            out.pushBytes(in.popBytes());
        } else if (uri == BindTask.URI) {
            out.pushBytes(in.popBytes());
            out.pushInt(0);
            out.pushBytes(null);
            out.pushMap(null, String.class);
        } else if (uri == BroadSubOrUnSubTask.URI || uri == BroadSubOrUnSubTaskV2.URI) {
            out.pushBytes(null);
            out.pushInt(0);
            out.pushBytes(null);
        }
        return out.marshall();
    }
}
