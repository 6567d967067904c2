/*
 * Carries a generic call under URI 10: server name, function name, protocol type and an opaque
 * payload go out, and the reply's status, names, payload, headers and trace id come back. marshall
 * pushes RequestParam before the base type and options, unmarshall decodes ResponseParam, and
 * results are posted to the handler for either a plain callback or a trace-aware one.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class RPCTask extends AbstractTask<RPCTask.ResponseParam> {

	public static final long URI = 10;

	private RequestParam requestParam;

	/**
	 * 初始化RPC请求数据
	 */
	public RPCTask(int type, RequestParam requestParam, IRPCChannel.RPCCallback<ResponseParam> callback,
                   Bundle opts, Handler handler) {

		super(URI, type, callback, opts, handler);

		this.requestParam = requestParam;
	}

	public RPCTask(int type, RequestParam requestParam, IRPCChannel.RPCCallbackWithTrace<ResponseParam> callback,
	               Bundle opts, Handler handler) {

		// This constructor fills traceCallback only, so callback stays null and the trace branches
		// below are taken.
		super(URI, type, callback, opts, handler);

		this.requestParam = requestParam;
	}

	@Override
	public byte[] marshall() {
		marshallable = this.pushMarshallable(requestParam);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] buffer) {
		super.unmarshall(buffer);
		this.response = (ResponseParam) this.popMarshallable(ResponseParam.class);
	}

	@Override
	public void onResponseSuccess(final int flag, final int seq) {

		this.handler.post(new Runnable() {
			public void run() {
				// callback is checked first; if neither listener is set, nothing is delivered.
				if(RPCTask.this.callback != null){
					RPCTask.this.callback.onSuccess(flag, RPCTask.this.response);
				}else if(traceCallback != null){
					traceCallback.onSuccess(flag, RPCTask.this.response.mTraceId, RPCTask.this.response);
				}
			}
		});
	}

	@Override
	public void onResponseFail(final int flag, final int code) {
		final int seq = flag;
		this.handler.post(new Runnable() {
			public void run() {
				if(RPCTask.this.callback != null){
					RPCTask.this.callback.onFail(seq, code, RPCTask.this.response.mResCode,
						new Exception(response.mResMsg));
				}else if(traceCallback != null){
					// The trace listener gets the flag, which equals seq, plus the reply's
					// mTraceId ahead of code and mResCode.
					traceCallback.onFail(flag, RPCTask.this.response.mTraceId, code, RPCTask.this.response.mResCode,
						new Exception(response.mResMsg));
				}
			}
		});
	}

	public static class ResponseParam extends Marshallable {
		public String   mBusinessContext;
		public int      mResCode;
		public String   mResMsg;
		public String   mServerName;
		public String   mFuncName;
		public String   mProtoType;
		public byte[]   mResponseData;
		public Map<String, String> mServerHeaders;
		public String mTraceId;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// Nine fields are read in fixed order: context, code, message, server, function,
			// protocol, payload, header map, trace id.
			this.mBusinessContext = popString16("UTF-8");
			this.mResCode = popInt();
			this.mResMsg = popString16("UTF-8");
			this.mServerName = popString16("UTF-8");
			this.mFuncName = popString16("UTF-8");
			this.mProtoType = popString16("UTF-8");
			// Unlike the string fields, the payload uses popBytes32, pairing with pushBytes32 on
			// the request side.
			this.mResponseData = popBytes32();
			this.mServerHeaders = popMap(String.class, String.class);
			this.mTraceId = this.popString16("UTF-8");
		}
	}

	public static class RequestParam extends Marshallable {

		private String serverName = "";
		private String funcName = "";
		private String protoType = "";
		private byte[] requestData = "".getBytes();
		private String businessContext = "";
		private Map<String, String>                          serverHeaders;
		private Map<String, String> clientHeaders;
		private String traceId = "";

		public RequestParam(String serverName, String funcName, String protoType, byte[] data, String businessContext,
		                    Map<String, String> serverHeaders, Map<String, String> clientHeaders, String traceId) {
			// Null strings become "" so the getBytes() calls in marshall have a value; data and
			// both header maps are stored as given.
			this.serverName = serverName == null ? "" : serverName;
			this.funcName = funcName == null ? "" : funcName;
			this.protoType = protoType == null ? "" : protoType;
			this.requestData = data;
			this.businessContext = businessContext == null ? "" : businessContext;
			this.serverHeaders = serverHeaders;
			this.clientHeaders = clientHeaders;
			this.traceId = traceId == null ? "" : traceId;
		}

		/**
		 * This form keeps the "" defaults for serverName, businessContext and traceId, leaves
		 * serverHeaders null and starts clientHeaders as an empty map.
		 */
		public RequestParam(String funcName, String protoType, byte[] data) {
			this.funcName = funcName == null ? "" : funcName;
			this.protoType = protoType == null ? "" : protoType;
			this.requestData = data;
			this.clientHeaders = new HashMap<String, String>();
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			this.pushBytes(this.serverName.getBytes());
			this.pushBytes(this.funcName.getBytes());
			this.pushBytes(this.protoType.getBytes());
			this.pushBytes32(this.requestData);
			this.pushBytes(this.businessContext.getBytes());
			this.pushMap(serverHeaders, String.class);
			this.pushMap(clientHeaders, String.class);
			this.pushBytes(traceId.getBytes());
		}

		/**
		 * Returns the stored map itself, so entries added through it go out in the next marshall.
		 */
		public Map<String, String> getClientHeaders() {
			return clientHeaders;
		}

		public void setClientHeaders(Map<String, String> clientHeaders) {
			this.clientHeaders = clientHeaders;
		}

		public void setTraceId(String traceId) {
			// Only the first non-empty id sticks: from "", setTraceId("a") stores "a", a later
			// setTraceId("b") keeps "a", and null or "" are ignored.
			if(traceId != null && !traceId.isEmpty() && (this.traceId == null || this.traceId.isEmpty())){
				this.traceId = traceId;
			}
		}
	}
}
