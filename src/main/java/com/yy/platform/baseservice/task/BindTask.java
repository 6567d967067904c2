/*
 * Builds the bind request under URI 11 and turns its reply into callbacks. marshall pushes
 * RequestParam ahead of the base type and options, and unmarshall decodes ResponseParam into
 * response, which both response methods then read on the handler's thread. Callers that want
 * server headers on failure use the second constructor, whose CallbackRespHeaders adapter lets
 * both paths use the single callback field.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.marshal.UInt;

import java.nio.ByteBuffer;
import java.util.Map;

public class BindTask extends AbstractTask<BindTask.ResponseParam> {

	public static final long URI = 11;

	private RequestParam requestParam;

	/**
	 * 初始化Bind请求数据
	 */
	public BindTask(int type, RequestParam requestParam, IRPCChannel.RPCCallback<ResponseParam> callback, Bundle opts,
                    Handler handler) {
		super(URI, type, callback, opts, handler);

		this.requestParam = requestParam;
	}

	public BindTask(int type, RequestParam requestParam, IRPCChannel.RPCCallbackRespHeaders<ResponseParam> callback,
					Bundle opts, Handler handler) {
		// The base class has no constructor that takes RPCCallbackRespHeaders, so the fields are
		// set here directly and the listener is wrapped to fit the plain callback field.
		this.setUri(UInt.toUInt(URI));
		this.type = type;
		this.options = new TaskOptions.TaskOption(opts);
		this.callback = new CallbackRespHeaders(callback);
		this.handler = handler;
		this.requestParam = requestParam;
	}

	@Override
	public byte[] marshall() {
		this.pushMarshallable(this.requestParam);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] buffer) {
		super.unmarshall(buffer);
		this.response = (ResponseParam)this.popMarshallable(ResponseParam.class);
	}

	@Override
	public void onResponseSuccess(final int flag, final int seq) {

		this.handler.post(new Runnable() {
			public void run() {
			BindTask.this.callback.onSuccess(flag, BindTask.this.response);
			}
		});
	}

	@Override
	public void onResponseFail(final int flag, final int code) {
		// The first argument is handed to onFail as its flag, code is passed through unchanged
		// next to the decoded mResCode, and mResMsg becomes the exception's message.
		final int seq = flag;
		this.handler.post(new Runnable() {
			public void run() {
				BindTask.this.callback.onFail(seq, code, BindTask.this.response.mResCode,
						new Exception(BindTask.this.response.mResMsg));
			}
		});
	}

	/** 将带响应头的回调适配为普通 RPCCallback，失败时附带服务端响应头 */
	final class CallbackRespHeaders implements IRPCChannel.RPCCallback<ResponseParam> {
		protected IRPCChannel.RPCCallbackRespHeaders<ResponseParam> mCallbackRespHeaders;

		CallbackRespHeaders(IRPCChannel.RPCCallbackRespHeaders<ResponseParam> callbackRespHeaders) {
			this.mCallbackRespHeaders = callbackRespHeaders;
		}

		@Override
		public void onFail(int flag, int code, int errorCode, Exception e) {
			// Headers are read from the enclosing task's response at delivery time, so they come
			// from the latest unmarshall of this task.
			this.mCallbackRespHeaders.onFail(flag, code, errorCode, BindTask.this.response.mServerHeaders, e);
		}

		@Override
		public void onSuccess(int flag, ResponseParam response) {
			this.mCallbackRespHeaders.onSuccess(flag, response);
		}
	}

	public static class ResponseParam extends Marshallable {
		public String   mContext;
		public int      mResCode;
		public String   mResMsg;
		public Map<String, String> mServerHeaders;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			// Fields are read in a fixed order, context, result code, message and then the header
			// map, which must match the reply's layout.
			super.unmarshall(buffer);
			this.mContext = popString16("UTF-8");
			this.mResCode = popInt();
			this.mResMsg = popString16("UTF-8");
			this.mServerHeaders = popMap(String.class, String.class);
		}

	}

	public static class RequestParam extends Marshallable {

		private long    uri;
		private String  context = "";
		private byte[]  payload;
		private long    seqId = 0L;
		private Map<String, String>                         headers;
		private int     flags;

		public RequestParam(long uri, byte[] payload) {
			this.uri = uri;
			this.payload = payload;
			this.flags = 0;
		}

		public RequestParam(long uri, byte[] payload, int flags) {
			this.uri = uri;
			this.payload = payload;
			this.flags = flags;
		}

		public RequestParam(String context, long uri, byte[] payload, long seq, Map<String, String> headers) {
			this.context = context == null ? "" : context;
			this.uri = uri;
			this.payload = payload;
			this.seqId = seq;
			this.headers = headers;
			this.flags = 0;
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			// Wire order is context, 64-bit uri, payload, 64-bit seqId, headers, flags; getBytes()
			// encodes context with the platform default charset.
			this.pushBytes(this.context.getBytes());
			this.pushInt64(this.uri);
			this.pushBytes(this.payload);
			this.pushInt64(this.seqId);
			this.pushMap(headers, String.class);
			this.pushInt(this.flags);
		}

		/**
		 * Only a sequence id that is still 0 is replaced: built with seq 5, setSeqId(9) keeps 5,
		 * while one built by the other constructors takes 9.
		 */
		public void setSeqId(long seqId) {
			if(this.seqId == 0){
				this.seqId = seqId;
			}
		}
	}

}
