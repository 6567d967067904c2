package com.yy.platform.baseservice;

import java.util.Map;

/**
 * The answers of a request sent over the service channel: {@code seq} is the request's sequence
 * number, {@code code} the channel's result, {@code resCode} the server's.
 */
public interface IRPCChannel {

    interface RPCCallback<T> {
        void onSuccess(int seq, T response);

        void onFail(int seq, int code, int resCode, Exception e);
    }

    interface RPCCallbackWithTrace<T> {
        void onSuccess(int seq, String traceId, T response);

        void onFail(int seq, String traceId, int code, int resCode, Exception e);
    }

    interface RPCCallbackRespHeaders<T> {
        void onSuccess(int seq, T response);

        void onFail(int seq, int code, int resCode, Map<String, String> serverHeaders, Exception e);
    }
}
