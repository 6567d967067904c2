/*
 * Sends a request under URI 1 that sets default arguments selected by an ArgsSet flag. The
 * constructor stores the map in the slot matching the flag, and marshall sends the flag and both
 * map slots ahead of the base type and options. No reply is decoded beyond the base class and
 * neither response method calls the listener.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 请求默认属性。
 */
public class RequestDefaultArgs extends AbstractTask<RequestDefaultArgs.ResponseParam> {

	public static final long URI = 1;


    private RequestParam requestParam;

    public static final class ArgsSet {

        // Map<String, String>
        public static final int ARG1 = 0x00000001;

        // Map<String, String>
        public static final int ARG2 = 0x00000002;

        /**
         * No map slot in RequestParam matches ARG3, so only the flag itself is sent.
         */
        public static final int ARG3 = 0x00000004;

    }

	public RequestDefaultArgs(int type, IRPCChannel.RPCCallback<ResponseParam> callback,
							  Bundle opts, Handler handler, int argFlag, Map<String, String> args) {
		super(URI, type, callback, opts, handler);

        requestParam = new RequestParam(argFlag);
        // Only an exact match stores the map: argFlag ARG3, or 3 for ARG1 and ARG2 together,
        // matches neither branch, so both maps stay null while argType is still sent.
        if (argFlag == ArgsSet.ARG1) {
            requestParam.arg1Values = args;
        } else if (argFlag == ArgsSet.ARG2) {
            requestParam.arg2Values = args;
        }
	}

	@Override
	public byte[] marshall() {
		this.pushMarshallable(requestParam);
		return super.marshall();
	}

	/**
	 * Left empty, so the listener given to the constructor is never called for this task.
	 */
	@Override
	public void onResponseSuccess(int flag, int code) {
	}

	@Override
	public void onResponseFail(int flag, int code) {
	}

	protected static class RequestParam extends Marshallable {

        private int argType;

        private Map<String,String> arg1Values;
        private Map<String,String> arg2Values;

        protected RequestParam(int argType) {
            this.argType = argType;
        }

        @Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
            // Both maps are pushed on every marshall, and the one not chosen is null.
            pushInt(argType);
            pushMap(arg1Values, String.class);
            pushMap(arg2Values, String.class);
		}

    }

	protected static class ResponseParam extends Marshallable {

		public ResponseParam() {
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
		}

	}

}
