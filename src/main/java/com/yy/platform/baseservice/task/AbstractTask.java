/*
 * Base for tasks that send a request and hand a parsed response back to a listener. A subclass
 * pushes its own request body in marshall and then calls this marshall, which adds the task type
 * and the TaskOption built from the Bundle before serialising. After unmarshall fills response,
 * the subclass's onResponseSuccess or onResponseFail posts the result to handler, so the listener
 * runs on that handler's thread.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.marshal.UInt;

/**
 * AbstractTask 只是属于封装 Request和Response
 * 不同Task的区别在于内容，即不同的Request和Response数据
 *
 * Task 内部持有 TaskOption 的内容，marshall 时与 Request 数据一起序列化
 */
public abstract class AbstractTask<T extends Marshallable> extends Marshallable {

    protected int                type;
    protected T                  response;

	protected TaskOptions.TaskOption  options;
	protected Handler            handler;
	/**
	 * Each constructor here sets only one of callback and traceCallback, and the other stays null,
	 * so subclasses that accept both must check which one is present.
	 */
	protected IRPCChannel.RPCCallback<T> callback;
	protected IRPCChannel.RPCCallbackWithTrace<T> traceCallback;

	public AbstractTask() {

	}

	public AbstractTask(long uri, int type, IRPCChannel.RPCCallback<T> callback, Bundle opts,
						Handler handler) {
		this.setUri(UInt.toUInt(uri));
		this.type = type;
		this.options = new TaskOptions.TaskOption(opts);
		this.callback = callback;
		this.handler = handler;
	}

	public AbstractTask(long uri, int type, IRPCChannel.RPCCallbackWithTrace<T> callback, Bundle opts,
						Handler handler) {
		this.setUri(UInt.toUInt(uri));
		this.type = type;
		this.options = new TaskOptions.TaskOption(opts);
		this.traceCallback = callback;
		this.handler = handler;
	}

	@Override
	public byte[] marshall() {
		this.pushInt(this.type);
		this.marshallable = this.pushMarshallable(this.options);
		return super.marshall();
	}

	@Override
	public void unmarshall(byte[] buffer) {
		super.unmarshall(buffer);
	}

	public abstract void onResponseSuccess(final int seq, final int uri);

	public abstract void onResponseFail(final int seq, final int uri);

}
