/*
 * Builds the goods-detail page from three server calls and handles the page's buy actions.
 * loadDetail turns the detail response into a bean or an error and makes the group-buy call fall
 * back to null on failure. It then zips the detail, specification and group-buy results into one
 * GoodsDetailInfoModel; only a detail failure or a specification error ends in
 * onGetGoodsInfoFailed. The related-goods, free-order and cart methods each make one call and
 * report through the matching IGoodsDetailView callback, and all requests share one
 * CompositeSubscription that onDetach clears.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.IServerApi;
import com.edu24.data.server.entity.GoodsGroupDetailBean;
import com.edu24.data.server.goodsdetail.response.AddCartRes;
import com.edu24.data.server.goodsdetail.response.GoodsGroupDetailRes;
import com.edu24.data.server.goodsdetail.response.GoodsMultiSpecificationRes;
import com.edu24.data.server.goodsdetail.response.GoodsPinTuanRes;
import com.edu24.data.server.goodsdetail.response.GoodsRelativeRes;
import com.edu24.data.server.response.FreeGoodsOrderBeanRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.service.ServiceFactory;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads a goods group for the goods-detail page over {@link IServerApi} (its detail, its
 * specifications and, during a group-buy activity, the activity), takes free goods and puts goods
 * in a cart. Results reach the view on the main thread.
 */
public class GoodsDetailPresenter {

    private final IGoodsDetailView view;
    private final IServerApi api;
    /**
     * Shared by all requests so that onDetach can drop them together; clear keeps it usable, so
     * the presenter can load again after onDetach.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public GoodsDetailPresenter(IGoodsDetailView view) {
        this(view, DataApiFactory.getInstance().getServerApi());
    }

    /**
     * Takes the server API from outside, so another IServerApi can be given; the one-argument
     * constructor uses the factory's.
     */
    public GoodsDetailPresenter(IGoodsDetailView view, IServerApi api) {
        this.view = view;
        this.api = api;
    }

    /** Loads the page's data; the view gets {@code onGetGoodsInfoSuccess} or {@code onGetGoodsInfoFailed}. */
    public void getGoodGroupDetail(int groupId, boolean upgrade, int upgradeGoodsId,
                                   int originalGoodsId, long originalOrderId) {
        loadDetail(groupId, upgrade, upgradeGoodsId, originalGoodsId, originalOrderId);
    }

    /** Loads the page's data again, e.g. after the goods were bought elsewhere. */
    public void refreshGoodsDetail(int groupId, boolean upgrade, int upgradeGoodsId,
                                   int originalGoodsId, long originalOrderId) {
        // Same request as getGoodGroupDetail; a new load does not cancel one still in flight, and
        // each load delivers its own callback.
        loadDetail(groupId, upgrade, upgradeGoodsId, originalGoodsId, originalOrderId);
    }

    private void loadDetail(final int groupId, boolean upgrade, int upgradeGoodsId,
                            int originalGoodsId, long originalOrderId) {
        // The token is read once and used for both the detail and the group-buy call, so both see
        // the same login.
        final String token = ServiceFactory.getAccountService().getHqToken();
        // The upgrade ids reach the server only for an upgrade; with upgrade false, for example
        // with upgradeGoodsId 12, all three arguments are 0.
        Observable<GoodsGroupDetailBean> detail = api.getGoodsGroupDetail(groupId, token,
                upgrade ? upgradeGoodsId : 0, upgrade ? originalGoodsId : 0, upgrade ? originalOrderId : 0)
                .flatMap(new Func1<GoodsGroupDetailRes, Observable<GoodsGroupDetailBean>>() {
                    @Override
                    public Observable<GoodsGroupDetailBean> call(GoodsGroupDetailRes res) {
                        // An unsuccessful or empty detail becomes an error here, which fails the
                        // whole zip, since the page cannot be built without the bean.
                        if (res == null || !res.isSuccessful() || res.data == null) {
                            return Observable.error(new HqException(
                                    res == null ? "getGoodsGroupDetail failed" : res.getMessage()));
                        }
                        return Observable.just(res.data);
                    }
                });
        Observable<GoodsMultiSpecificationRes> specs = api.getGoodsMultiSpecification(groupId);
        // A group-buy failure must not fail the page, so its error is replaced by a null result
        // that the zip function checks for.
        final Observable<GoodsPinTuanRes> pinTuan = api.getGoodsPinTuanInfo(groupId, token)
                .onErrorReturn(new Func1<Throwable, GoodsPinTuanRes>() {
                    @Override
                    public GoodsPinTuanRes call(Throwable throwable) {
                        return null;
                    }
                });
        // zip emits once, after each of the three calls has produced a value; an error from any
        // one of them, including the specification request, goes straight to onError.
        subscriptions.add(Observable.zip(detail, specs, pinTuan,
                new Func3<GoodsGroupDetailBean, GoodsMultiSpecificationRes, GoodsPinTuanRes, GoodsDetailInfoModel>() {
                    @Override
                    public GoodsDetailInfoModel call(GoodsGroupDetailBean bean, GoodsMultiSpecificationRes specRes,
                                                     GoodsPinTuanRes pinTuanRes) {
                        GoodsDetailInfoModel model = new GoodsDetailInfoModel();
                        model.goodsGroupDetailBean = bean;
                        // An unsuccessful specification response still builds the page, with no
                        // specification list and no area layout.
                        if (specRes != null && specRes.isSuccessful() && specRes.data != null) {
                            model.multiSpecificationList = specRes.data.goodsList;
                            model.areaLayout = specRes.data.areaLayout;
                        }
                        // Group-buy data is used only when the detail marks the goods as in a
                        // group-buy activity; otherwise it is ignored even when loaded.
                        if (bean.isPinTuanActivity()) {
                            if (pinTuanRes != null && pinTuanRes.isSuccessful() && pinTuanRes.data != null) {
                                model.pinTuanInfo = pinTuanRes.data.pinTuanInfo;
                                model.pinTuanGroupInfo = pinTuanRes.data.groupInfo;
                            } else if (pinTuanRes != null) {
                                model.pinTuanTips = pinTuanRes.getMessage();
                            }
                        }
                        return model;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsDetailInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is not passed on; the view only learns that loading
                        // failed.
                        view.onGetGoodsInfoFailed();
                    }

                    @Override
                    public void onNext(GoodsDetailInfoModel model) {
                        view.onGetGoodsInfoSuccess(model);
                    }
                }));
    }

    /** The goods groups recommended with this one. */
    public void getGoodsRelative(int groupId, boolean upgrade, int upgradeGoodsId) {
        // upgradeGoodsId is sent only for an upgrade, otherwise 0.
        subscriptions.add(api.getGoodsRelative(groupId, upgrade ? upgradeGoodsId : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsRelativeRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onGetGoodsRelativeInfoFailed(e);
                    }

                    @Override
                    public void onNext(GoodsRelativeRes res) {
                        // A successful response is passed on with its data as it is, which may be
                        // null; anything else becomes an HqException carrying the server message.
                        if (res != null && res.isSuccessful()) {
                            view.onGetGoodsRelativeInfo(res.data);
                        } else {
                            view.onGetGoodsRelativeInfoFailed(new HqException(
                                    res == null ? "getGoodsRelative failed" : res.getMessage()));
                        }
                    }
                }));
    }

    /** Takes free goods; the server refuses goods that are not free. */
    public void createFreeOrder(String goodsIds, int groupId) {
        subscriptions.add(api.createFreeOrder(ServiceFactory.getAccountService().getHqToken(), goodsIds, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FreeGoodsOrderBeanRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // null tells the view that the request itself failed, as opposed to a
                        // refusal, which passes the response.
                        view.createFreeGoodsFailure(null);
                    }

                    @Override
                    public void onNext(FreeGoodsOrderBeanRes res) {
                        if (res != null && res.isSuccessful()) {
                            view.createFreeGoodsSuccess(res.data);
                        } else {
                            view.createFreeGoodsFailure(res);
                        }
                    }
                }));
    }

    /** Puts goods (comma-separated ids) in a cart for a normal purchase. */
    public void addToCart(String token, String goodsIds) {
        // Zeros for the group id, activity, group-buy id and the two upgrade ids mark a plain
        // purchase.
        subscribeCart(api.addToCart(token, goodsIds, 0, 0, 0, 0, 0), false);
    }

    /** Puts goods in a cart for a group buy; {@code pintuanId} 0 opens a new group. */
    public void addToCart(String token, String goodsIds, int groupId, int activityId, long pintuanId) {
        subscribeCart(api.addToCart(token, goodsIds, groupId, activityId, pintuanId, 0, 0), true);
    }

    /** Puts the upgrade goods in a cart, against the goods and order being upgraded. */
    public void addToCartByUpgrade(String token, int groupId, String goodsId, int originalGoodsId,
                                   long originalOrderId) {
        // Fills only the group id and the goods and order being upgraded; activity and group-buy
        // id stay 0.
        subscribeCart(api.addToCart(token, goodsId, groupId, 0, 0, originalGoodsId, originalOrderId), false);
    }

    /** Drops the requests in flight, so that no result reaches the view of a closed page. */
    public void onDetach() {
        subscriptions.clear();
    }

    /**
     * pinTuan picks the success callback: true also passes the trade type and group-buy id, false
     * only the cart id.
     */
    private void subscribeCart(Observable<AddCartRes> request, final boolean pinTuan) {
        subscriptions.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddCartRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onAddToCartFailure(e);
                    }

                    @Override
                    public void onNext(AddCartRes res) {
                        // Missing data counts as a failure, since every success callback needs at
                        // least the cart id.
                        if (res == null || !res.isSuccessful() || res.data == null) {
                            view.onAddToCartFailure(new HqException(
                                    res == null ? "addToCart failed" : res.getMessage()));
                        } else if (pinTuan) {
                            view.onAddToCartSuccess(res.data.cartId, res.data.tradeType, res.data.pintuanId);
                        } else {
                            view.onAddToCartSuccess(res.data.cartId);
                        }
                    }
                }));
    }
}
