/*
 * Same subscribe or unsubscribe exchange as BroadSubOrUnSubTask, but under URI 14 and carrying a
 * Set of UserGroupTypeString instead of a list of UserGroupType. marshall pushes RequestParam
 * ahead of the base type and options, unmarshall decodes the three-field ResponseParam, and the
 * result is posted to the handler so the callback runs on its thread.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.utils.UserGroupTypeString;

import java.nio.ByteBuffer;
import java.util.Set;

/** 广播订阅或取消订阅任务 */
public class BroadSubOrUnSubTaskV2 extends AbstractTask<BroadSubOrUnSubTaskV2.ResponseParam> {

	public static final long URI = 14;

	private RequestParam requestParam;

	/**
	 * 初始化广播的的订阅或取消订阅请求数据V2
	 */
	public BroadSubOrUnSubTaskV2(int type, RequestParam requestParam, IRPCChannel.RPCCallback<ResponseParam> callback,
	                             Bundle opts,
	                             Handler handler) {
		super(URI, type, callback, opts, handler);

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
		this.response = (ResponseParam) this.popMarshallable(ResponseParam.class);
	}

	@Override
	public void onResponseSuccess(final int flag, final int seq) {

		this.handler.post(new Runnable() {
			public void run() {
				BroadSubOrUnSubTaskV2.this.callback.onSuccess(flag, BroadSubOrUnSubTaskV2.this.response);
			}
		});
	}

	@Override
	public void onResponseFail(final int flag, final int code) {
		final int seq = flag;
		this.handler.post(new Runnable() {
			public void run() {
				// The first argument is passed as the flag, and the decoded mErrMsg becomes the
				// exception's message.
				BroadSubOrUnSubTaskV2.this.callback.onFail(seq, code, BroadSubOrUnSubTaskV2.this.response.mResCode,
					new Exception(response.mErrMsg));
			}
		});
	}

	public static class ResponseParam extends Marshallable {
		public String mContext;
		public int    mResCode;
		public String mErrMsg;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			// Reads context, result code and error message in this order, matching the V1 reply.
			this.mContext = popString16("UTF-8");
			this.mResCode = popInt();
			this.mErrMsg = popString16("UTF-8");

		}

	}

	public static class RequestParam extends Marshallable {
		private String channel;

		private Set<UserGroupTypeString> userGroupTypes;

		private byte opType;

		public RequestParam(String channel, Set<UserGroupTypeString> groupTypeStrings, byte opType) {
			this.channel = channel;
			this.userGroupTypes = groupTypeStrings;
			this.opType = opType;
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			// The channel is encoded with the platform default charset; the group entries then
			// follow the Set's iteration order, and a Set cannot hold duplicates.
			this.pushBytes(this.channel.getBytes());
			this.pushCollection(this.userGroupTypes, UserGroupTypeString.class);
			this.pushByte(this.opType);

		}

	}

}
