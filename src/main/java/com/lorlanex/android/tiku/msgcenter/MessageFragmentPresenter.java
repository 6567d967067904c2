/*
 * Fetches message pages and sends read receipts through the message-centre API, passing results to
 * the view's callbacks. Each call subscribes on the IO scheduler and delivers on the Android main
 * thread, so view methods run on the UI thread. Every callback first checks `view.isActive()` and
 * drops the result if the view is gone. A response that arrives but reports no success becomes an
 * Exception carrying the server's message, so network errors and server rejections reach the same
 * failure callback.
 */
package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.BaseResponse;
import com.edu24.data.server.msgcenter.IMsgCenterApi;
import com.edu24.data.server.msgcenter.MessageListRes;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageFragmentPresenter implements MessageFragmentContract.Presenter {

    private final MessageFragmentContract.View view;
    private final IMsgCenterApi api;

    public MessageFragmentPresenter(MessageFragmentContract.View view, IMsgCenterApi api) {
        this.view = view;
        this.api = api;
        // Registers itself with the view while it is being constructed, so the view's
        // `setPresenter` runs before this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void getMsgList(long userId, String authorization, int type, long msgId, int count) {
        // The Subscription returned by `subscribe` is not stored; results that arrive after the
        // view leaves are filtered out by `isActive` instead.
        api.getMsgList(userId, authorization, type, msgId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageListRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.isActive()) {
                            view.onGetMsgListFailure(e);
                        }
                    }

                    @Override
                    public void onNext(MessageListRes res) {
                        if (view.isActive()) {
                            if (res.isSuccessful()) {
                                // `res.data` is passed through unchanged and may be null or empty;
                                // the fragment handles both cases.
                                view.onGetMsgListSuccess(res.data);
                            } else {
                                view.onGetMsgListFailure(new Exception(res.getMessage()));
                            }
                        }

                    }
                });
    }

    @Override
    public void updateUserMsgRead(long userId, String authorization, String ids) {
        // `ids` is passed to the API unchanged as a single string.
        api.updateUserMsgRead(userId, authorization, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.isActive()) {
                            view.updateUserReadFailure(e);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (view.isActive()) {
                            if (baseResponse.isSuccessful()) {
                                view.updateUserReadSuccess();
                            } else {
                                view.updateUserReadFailure(new Exception(baseResponse.getMessage()));

                            }
                        }
                    }
                });
    }
}
