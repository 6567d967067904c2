/*
 * Loads data for the home screen and hands the results to the attached view through two RxJava
 * pipelines. getFreeLiveClassRes fetches the free live class response on a new thread and delivers
 * it on the Android main thread. getNewGiftAndPopMeg runs the pop-up message request and the gift
 * check in parallel and zips them into one NewGiftAndPopMsgModel. Each subscription is added to
 * getSubscriptions(). Each callback checks isViewAttached() before touching the view.
 */
package com.lorlanex.android.tiku.ui.home;

import com.edu24.data.server.impl.IOtherjApi;
import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.msgcenter.IMsgCenterApi;
import com.edu24.data.server.msgcenter.MessageListRes;
import com.edu24.data.server.newgift.response.GiftEntranceInfoRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class HomeActivityPresenter<V extends IHomeActivityContract.IHomeActivityMvpView>
        extends BaseMvpPresenter<V>
        implements IHomeActivityContract.IHomeActivityMvpPresenter<V> {

    /**
     * Each API is supplied through the constructor and never reassigned; serverApi serves the live
     * class request, otherApi the gift chain, msgCenterApi the pop-up messages.
     */
    private final IServerApi serverApi;
    private final IOtherjApi otherApi;
    private final IMsgCenterApi msgCenterApi;

    public HomeActivityPresenter(IServerApi serverApi, IOtherjApi otherApi, IMsgCenterApi msgCenterApi) {
        this.serverApi = serverApi;
        this.otherApi = otherApi;
        this.msgCenterApi = msgCenterApi;
    }

    @Override
    public void getFreeLiveClassRes(String clientId, String isFree) {
        // Failures here are only logged, so the view gets no callback when this request fails.
        getSubscriptions().add(serverApi.getFreeLiveClassRes(clientId, isFree)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FreeOnLiveCourseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error("", e);
                    }

                    @Override
                    public void onNext(FreeOnLiveCourseResponse getFreeOnLiveCourseResponse) {
                        // A null response is dropped silently, as is any result that arrives after
                        // the view has detached.
                        if (isViewAttached() && getFreeOnLiveCourseResponse != null) {
                            getView().onGetLiveData(getFreeOnLiveCourseResponse);
                        }
                    }
                }));

    }

    @Override
    public void getNewGiftAndPopMeg(String clientId, long mUserId) {
        // The user id is read from UserHelper rather than taken from the method arguments.
        Observable<MessageListRes> popMsgObservable = msgCenterApi.getPopMsgList(UserHelper.getUserId().intValue(), clientId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageListRes>>() {
                    @Override
                    public Observable<? extends MessageListRes> call(Throwable throwable) {
                        // Turning any error into a single null item keeps zip alive, so a message
                        // failure cannot block the gift result; the combiner below treats null as
                        // "no messages".
                        return Observable.just(null);
                    }
                });
        // The gift entrance is fetched only after canDraw answers successfully; a null or
        // unsuccessful answer becomes an HqException, which the handler below also turns into
        // null.
        Observable<GiftEntranceInfoRes> giftObservable = otherApi.canDraw(clientId)
                .flatMap(new Func1<BaseRes, Observable<GiftEntranceInfoRes>>() {
                    @Override
                    public Observable<GiftEntranceInfoRes> call(BaseRes baseRes) {
                        if (baseRes != null && baseRes.isSuccessful()) {
                            return otherApi.getGiftEntranceInfo();
                        } else {
                            return Observable.error(new HqException("checkNewGift failed"));
                        }
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends GiftEntranceInfoRes>>() {
                    @Override
                    public Observable<? extends GiftEntranceInfoRes> call(Throwable throwable) {
                        return Observable.just(null);
                    }
                });
        // zip pairs the first item of each source; because both sources recover from errors with a
        // null item, one failing request still yields a model holding the other's data. If either
        // source completes without emitting, zip completes with no onNext call.
        getSubscriptions().add(Observable.zip(popMsgObservable, giftObservable, new Func2<MessageListRes, GiftEntranceInfoRes, NewGiftAndPopMsgModel>() {
            @Override
            public NewGiftAndPopMsgModel call(MessageListRes messageListRes, GiftEntranceInfoRes giftEntranceInfoRes) {
                NewGiftAndPopMsgModel model = new NewGiftAndPopMsgModel();
                // Fields stay unset when a response is null, unsuccessful or has null data, so the
                // view must treat both model fields as optional.
                if (messageListRes != null && messageListRes.isSuccessful()) {
                    List<HQMessage> hqMessages = messageListRes.data;
                    if (hqMessages != null) {
                        model.setHqMessages(hqMessages);
                    }
                }

                if (giftEntranceInfoRes != null && giftEntranceInfoRes.isSuccessful()) {
                    if (giftEntranceInfoRes.getData() != null) {
                        model.setGiftEntranceInfo(giftEntranceInfoRes.getData());
                    }
                }
                return model;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewGiftAndPopMsgModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both sources recover from their own errors, so this path is reached from
                        // failures that occur elsewhere in the chain, such as inside the combining
                        // function.
                        if (isViewAttached()) {
                            getView().onGetNewGiftAndPopMsgModelFailure(e);
                        }
                    }

                    @Override
                    public void onNext(NewGiftAndPopMsgModel model) {
                        if (isViewAttached()) {
                            getView().onGetNewGiftAndPopMsgModel(model);
                        }
                    }
                }));
    }
}
