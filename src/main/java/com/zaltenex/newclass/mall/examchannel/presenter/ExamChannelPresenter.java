/*
 * Loads a channel page as four requests zipped into one ExamChannelDataModel, then pages further
 * goods. Lives and the WeChat assistant turn any failure into null, while course groups and the
 * first goods page pass through data(), so their failure fails the whole load. The page field is
 * shared between the two calls: a successful full load resets it to 1, and getNextPageCourseList
 * advances it only when a page returns items, so it relies on a full load having run first. Every
 * subscription is kept in the composite subscription, and every view call first checks that a view
 * is attached.
 */
package com.zaltenex.newclass.mall.examchannel.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.IServerApi;
import com.edu24.data.server.entity.CourseGroup;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.response.CourseGroupListRes;
import com.edu24.data.server.response.GoodsGroupListRes;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.service.ServiceFactory;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelDataModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a channel page: the category's lives and the user's WeChat assistant (either may be
 * missing), its course groups and the first page of its goods (both needed); then the goods a page
 * at a time.
 */
public class ExamChannelPresenter extends BaseMvpPresenter<ExamChannelContract.IExamChannelMvpView>
        implements ExamChannelContract.IExamChannelPresenter<ExamChannelContract.IExamChannelMvpView> {

    /**
     * Goods per page; a page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 12;

    private final IServerApi api = DataApiFactory.getInstance().getServerApi();
    /**
     * Last goods page shown; it starts at 1 because the full load fetches page 1.
     */
    private int page = 1;

    @Override
    public void getExamChannelData(int categoryId, String wechatModuleName) {
        String token = ServiceFactory.getAccountService().getHqToken();
        // An unsuccessful response maps to null and onErrorReturn turns a request error into null,
        // so the lives never fail the zip.
        Observable<List<GoodsLiveDetailBean>> lives = api.getCategoryLiveList(categoryId, token)
                .map(res -> res.isSuccessful() ? res.data : null)
                .onErrorReturn(e -> null);
        Observable<BindWechatSaleRes.BindWechatSaleBean> wechat = ServiceFactory.getAccountService().isLogin()
                ? DataApiFactory.getInstance().getWechatSaleApi().bindCourseAssist(token, categoryId, wechatModuleName)
                        .map(res -> res.isSuccessful() ? res.data : null)
                        .onErrorReturn(e -> null)
                : Observable.<BindWechatSaleRes.BindWechatSaleBean>just(null);
        // data() throws for an unsuccessful response, which ends the zip in onError.
        Observable<List<CourseGroup>> groups = api.getCategoryCourseGroups(categoryId).map(res -> data(res, res.data));
        Observable<List<GoodsGroupListBean>> goods = api.getCategoryGoodsGroups(categoryId, 1, PAGE_SIZE)
                .map(res -> data(res, res.data));
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        // zip emits once each of the four sources has emitted an item; any error ends it without a
        // model.
        getCompositeSubscription().add(Observable.zip(lives, wechat, groups, goods, (l, w, g, gs) -> {
            ExamChannelDataModel model = new ExamChannelDataModel();
            model.liveBeans = l;
            model.wechatSaleBean = w;
            model.courseGroups = g;
            model.goodsGroups = gs;
            return model;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExamChannelDataModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading view is hidden and failure reported; page is left
                        // as it was.
                        if (isViewAttached()) {
                            getMvpView().hideLoading();
                            getMvpView().onGetExamChannelDataFailed();
                        }
                    }

                    @Override
                    public void onNext(ExamChannelDataModel model) {
                        // Reset before the attach check, so the next paging call asks for page 2
                        // even if the view was briefly gone.
                        page = 1;
                        if (isViewAttached()) {
                            getMvpView().hideLoading();
                            getMvpView().onGetExamChannelDataSuccess(model);
                        }
                    }
                }));
    }

    @Override
    public void getNextPageCourseList(int categoryId) {
        // The call asks for page + 1 without changing page: with page 1 it requests 2, and since
        // page grows only on a non-empty result, a failed request is asked again for the same page
        // next time.
        getCompositeSubscription().add(api.getCategoryGoodsGroups(categoryId, page + 1, PAGE_SIZE)
                .map(res -> data(res, res.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GoodsGroupListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<GoodsGroupListBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty or null list is still passed on, then paging ends; page stays
                        // unchanged.
                        if (list == null || list.isEmpty()) {
                            getMvpView().onGetMoreCourseListData(list);
                            getMvpView().onNoMoreData();
                            return;
                        }
                        page++;
                        getMvpView().onGetMoreCourseListData(list);
                        // A short page ends paging: 7 items with a page size of 12 add the rows
                        // and then report no more. A full page of 12 keeps paging open, and if the
                        // total is a multiple of 12 the next request comes back empty and ends
                        // there.
                        if (list.size() < PAGE_SIZE) {
                            getMvpView().onNoMoreData();
                        }
                    }
                }));
    }

    /**
     * Returns the payload of a successful response and otherwise throws IllegalStateException with
     * the server's message; inside map that throw becomes onError. A null payload on a successful
     * response passes through as null.
     */
    private static <T> T data(com.lorlanex.android.platform.server.BaseRes res, T data) {
        if (!res.isSuccessful()) {
            throw new IllegalStateException(res.getMessage());
        }
        return data;
    }
}
