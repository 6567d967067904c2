/*
 * Sends a broadcast subscribe or unsubscribe request under URI 13 for a channel, a list of
 * UserGroupType values and a one-byte opType. marshall pushes RequestParam before the base type
 * and options, unmarshall decodes ResponseParam into response, and the two response methods post
 * the result to the handler, where a failure carries the decoded mResCode and mErrMsg.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.utils.UserGroupType;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/** 广播订阅或取消订阅任务 */
public class BroadSubOrUnSubTask extends AbstractTask<BroadSubOrUnSubTask.ResponseParam> {

	public static final long URI = 13;

	private RequestParam requestParam;

	/**
	 * 初始化广播的的订阅或取消订阅请求数据
	 */
	public BroadSubOrUnSubTask(int type, RequestParam requestParam, IRPCChannel.RPCCallback<ResponseParam> callback,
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
				BroadSubOrUnSubTask.this.callback.onSuccess(flag, BroadSubOrUnSubTask.this.response);
			}
		});
	}

	@Override
	public void onResponseFail(final int flag, final int code) {
		final int seq = flag;
		this.handler.post(new Runnable() {
			public void run() {
				// The first argument received is passed as the flag, and mErrMsg from the decoded
				// reply becomes the exception's message.
				BroadSubOrUnSubTask.this.callback.onFail(seq, code, BroadSubOrUnSubTask.this.response.mResCode,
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
			// Reads context, result code and error message, in the order the reply lays them out.
			this.mContext = popString16("UTF-8");
			this.mResCode = popInt();
			this.mErrMsg = popString16("UTF-8");

		}

	}

	public static class RequestParam extends Marshallable {
		private String channel;

		private ArrayList<UserGroupType> userGroupTypes;

		private byte opType;

		public RequestParam(String channel, ArrayList<UserGroupType> userGroupTypes, byte opType) {
			this.channel = channel;
			this.userGroupTypes = userGroupTypes;
			this.opType = opType;
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			// Layout is the channel in platform default charset bytes, then the group list through
			// pushCollection, then the single opType byte.
			this.pushBytes(this.channel.getBytes());
			this.pushCollection(this.userGroupTypes, UserGroupType.class);
			this.pushByte(this.opType);

		}

	}

}
