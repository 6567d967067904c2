/*
 * Serves the home feed fragment. getPageModel reads the category's question boxes from preferences
 * and may deliver the cached page at once. It then zips seven server calls, each wrapped by
 * orNull, into a HomePageCacheModel that is cached and turned into sections by buildPageModel on
 * the main thread. The background image and WeChat open id load alongside on their own
 * subscriptions, and getChapterRecord reloads one box's record later. Every subscription goes into
 * the composite subscription, and each answer is dropped when no view is attached.
 */
package com.lorlanex.android.tiku.ui.home;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.android.tiku.health.R;
import com.edu24.data.server.IServerApi;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.liveinfo.response.GoodsLiveListRes;
import com.edu24.data.server.response.GoodsGroupListRes;
import com.google.gson.Gson;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.CourseActivity;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel;
import com.lorlanex.android.tiku.ui.home.model.HomeFeatureModel;
import com.lorlanex.android.tiku.ui.home.model.HomePageCacheModel;
import com.lorlanex.android.tiku.ui.home.model.HomePageModel;
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel;
import com.lorlanex.android.tiku.ui.home.response.BannerListRes;
import com.lorlanex.android.tiku.ui.home.response.CourseActivityListRes;
import com.lorlanex.android.tiku.ui.home.response.HomeBgImageRes;
import com.lorlanex.android.tiku.ui.home.response.HomeReportRes;
import com.lorlanex.android.tiku.ui.home.response.UserLastChapterExerciseRes;
import com.lorlanex.android.tiku.ui.home.response.WxOpenIdRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func7;
import rx.schedulers.Schedulers;

/**
 * Loads the home feed of an exam category. The page is built from seven requests made together
 * (chapter record, report, recommended activities, banners, live lessons, group-buy materials,
 * boutique courses); a failed part is left out of the page, and only when all fail is the load a
 * failure. Each built page is cached per category and question box, and a non-refresh load shows
 * the cached page first.
 *
 * <p>Section types of the page (the adapter's view types): 1 chapter records, 2 feature grid,
 * 3 report, 4 recommended activities, 5 banners, 6 live lessons (one row holding the whole list),
 * 7 group-buy materials (a row each), 8 boutique courses (a row each).
 */
public class HomeFragmentPresenter extends BaseMvpPresenter<HomeFragmentContract.IHomeFragmentMvpView>
        implements HomeFragmentContract.IHomeFragmentMvpPresenter<HomeFragmentContract.IHomeFragmentMvpView> {

    static final int SECTION_CHAPTER_RECORD = 1;
    static final int SECTION_FEATURE = 2;
    static final int SECTION_REPORT = 3;
    static final int SECTION_ACTIVITY = 4;
    static final int SECTION_BANNER = 5;
    static final int SECTION_LIVE = 6;
    static final int SECTION_MATERIAL = 7;
    static final int SECTION_GOODS = 8;

    /** Group-buy activities shown on the home page; the rest are under "more". */
    static final int MATERIAL_COUNT = 3;

    /**
     * Gson instances are thread-safe, so the cache write inside the zip function and the cache
     * read on the caller's thread can share one.
     */
    private static final Gson GSON = new Gson();

    private final Context context;
    private final JApi jApi;
    private final ITikuApi tikuApi;
    private final IServerApi serverApi;
    private final SimpleDiskLruCache cache;

    public HomeFragmentPresenter(Context context, JApi jApi, ITikuApi tikuApi, IServerApi serverApi,
                                 SimpleDiskLruCache cache) {
        // The application context is kept when there is one, so the presenter does not hold on to
        // a screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.jApi = jApi;
        this.tikuApi = tikuApi;
        this.serverApi = serverApi;
        this.cache = cache;
    }

    static String cacheKey(int secondCategoryId, long boxId) {
        // For example, category 25 and box 7 give home_page_25_7; each pair has its own cached
        // page.
        return "home_page_" + secondCategoryId + "_" + boxId;
    }

    @Override
    public void getPageModel(final String authorization, final long boxId, final int secondCategoryId,
                             String appId, boolean isRefresh) {
        // Read once before the requests start; the zip function uses this same list.
        final List<QuestionBox> boxes = loadQuestionBoxes(secondCategoryId);
        if (!isRefresh) {
            HomePageCacheModel cached = readCache(secondCategoryId, boxId);
            // The cached page goes out flagged false because it did not come from the server.
            if (cached != null && isViewAttached()) {
                getMvpView().onGetPageModelSuccess(buildPageModel(cached), false);
            }
        }

        // Each request is wrapped by orNull, so its failure arrives as a null answer instead of
        // ending the zip.
        Observable<UserLastChapterExerciseRes> record = orNull(tikuApi.getUserLastChapterExercise(authorization, boxId));
        Observable<HomeReportRes> report = orNull(tikuApi.getHomeReport(authorization, boxId));
        Observable<CourseActivityListRes> activities = orNull(tikuApi.getHomeCourseActivities(secondCategoryId));
        Observable<BannerListRes> banners = orNull(tikuApi.getHomeBanners(secondCategoryId));
        Observable<GoodsLiveListRes> lives = orNull(serverApi.getCategoryLiveList(secondCategoryId, authorization));
        Observable<ActivityListRes> materials = orNull(
                tikuApi.getMaterialGroupActivityList(authorization, secondCategoryId, 1, MATERIAL_COUNT));
        Observable<GoodsGroupListRes> goods = orNull(serverApi.getRecommendGoodsGroups(secondCategoryId, authorization));

        // zip waits for one answer from each of the seven streams and combines them. The function,
        // including the cache write, runs before observeOn, so it does not run on the main thread.
        getCompositeSubscription().add(Observable.zip(record, report, activities, banners, lives, materials, goods,
                new Func7<UserLastChapterExerciseRes, HomeReportRes, CourseActivityListRes, BannerListRes,
                        GoodsLiveListRes, ActivityListRes, GoodsGroupListRes, HomePageCacheModel>() {
                    @Override
                    public HomePageCacheModel call(UserLastChapterExerciseRes recordRes, HomeReportRes reportRes,
                                                   CourseActivityListRes activityRes, BannerListRes bannerRes,
                                                   GoodsLiveListRes liveRes, ActivityListRes materialRes,
                                                   GoodsGroupListRes goodsRes) {
                        // A null or unsuccessful answer counts as not ok. Only when all seven are
                        // not ok does the load fail.
                        if (!ok(recordRes) && !ok(reportRes) && !ok(activityRes) && !ok(bannerRes)
                                && !ok(liveRes) && !ok(materialRes) && !ok(goodsRes)) {
                            // Wrapped in a RuntimeException so it can leave the function; onError
                            // unwraps the HqException again.
                            throw new RuntimeException(new HqException("home page: every request failed"));
                        }
                        HomePageCacheModel page = new HomePageCacheModel();
                        // The chapter-record section is always built from the boxes. When its
                        // request failed, the asked box simply has no last exercise.
                        page.setChapterRecords(buildChapterRecords(boxes, boxId,
                                ok(recordRes) ? recordRes.data : null));
                        // The feature grid is local, so every page built here has one.
                        page.setFeatures(buildFeatures());
                        // The report is kept only when it has data. buildPageModel adds its
                        // section only for a non-null report, and onNext bases the countdown on
                        // it.
                        if (ok(reportRes) && reportRes.data != null) {
                            page.setReport(reportRes.data);
                        }
                        if (ok(activityRes)) {
                            page.setCourseActivities(activityRes.data);
                        }
                        if (ok(bannerRes)) {
                            page.setBanners(bannerRes.data);
                        }
                        if (ok(liveRes)) {
                            page.setLiveGoods(liveRes.data);
                        }
                        // Materials come nested in data.list, so a null data is checked first.
                        if (ok(materialRes) && materialRes.data != null) {
                            page.setActivityList(materialRes.data.list);
                        }
                        if (ok(goodsRes)) {
                            page.setGoodsGroups(goodsRes.data);
                        }
                        // The page is cached before delivery, so the next load has a fresh cache
                        // even if the view has gone.
                        writeCache(secondCategoryId, boxId, page);
                        return page;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageCacheModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "getPageModel", e);
                        if (isViewAttached()) {
                            // When every part failed the view gets the HqException itself; other
                            // errors are passed on as they are.
                            getMvpView().onGetPageModelFailure(e.getCause() instanceof HqException ? e.getCause() : e);
                        }
                    }

                    @Override
                    public void onNext(HomePageCacheModel page) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Flagged true because this page came from the server.
                        getMvpView().onGetPageModelSuccess(buildPageModel(page), true);
                        HomeReportModel reportModel = page.getReport();
                        // A report drives the countdown; without one the view gets
                        // onGetCountDownFailure instead.
                        if (reportModel != null) {
                            getMvpView().showCountDown(reportModel.getScore());
                        } else {
                            getMvpView().onGetCountDownFailure(new HqException("no home report"));
                        }
                    }
                }));

        // Background and open id run on their own subscriptions, so their outcome never changes
        // the page result.
        loadBgImage(secondCategoryId, appId);
        loadOpenId(authorization, appId);
    }

    @Override
    public void getChapterRecord(String authorization, final HomeChapterRecordModel model) {
        // Without a box id there is nothing to ask for, and the view is not called back.
        if (model == null || model.getQuestionBox() == null || model.getQuestionBox().getId() == null) {
            return;
        }
        getCompositeSubscription().add(tikuApi.getUserLastChapterExercise(authorization, model.getQuestionBox().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLastChapterExerciseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetChapterRecordFailure(e);
                        }
                    }

                    @Override
                    public void onNext(UserLastChapterExerciseRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (ok(res)) {
                            // The same model object is filled and handed back, so the view can
                            // refresh the page that holds it.
                            model.setLastExercise(res.data);
                            getMvpView().onGetChapterRecordSuccess(model);
                        } else {
                            // A null or unsuccessful answer becomes a failure carrying the server
                            // message when there is one.
                            getMvpView().onGetChapterRecordFailure(
                                    new HqException(res == null ? "getChapterRecord failed" : res.getMessage()));
                        }
                    }
                }));
    }

    private void loadBgImage(int secondCategoryId, String appId) {
        getCompositeSubscription().add(tikuApi.getHomeBgImage(secondCategoryId, appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeBgImageRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "getHomeBgImage", e);
                    }

                    @Override
                    public void onNext(HomeBgImageRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty URL is treated like an unsuccessful answer, and the view hears
                        // there is no image. A thrown error is only logged.
                        if (ok(res) && !TextUtils.isEmpty(res.data)) {
                            getMvpView().onGetBgImageSuccess(res.data);
                        } else {
                            getMvpView().onGetBgImageEmpty();
                        }
                    }
                }));
    }

    private void loadOpenId(String authorization, String appId) {
        getCompositeSubscription().add(jApi.getWxOpenId(authorization, appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxOpenIdRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "getWxOpenId", e);
                    }

                    @Override
                    public void onNext(WxOpenIdRes res) {
                        // The view is never called without an open id, and errors are only logged.
                        if (isViewAttached() && ok(res) && !TextUtils.isEmpty(res.data)) {
                            getMvpView().onGetOpenId(res.data);
                        }
                    }
                }));
    }

    private List<QuestionBox> loadQuestionBoxes(int secondCategoryId) {
        List<QuestionBox> boxes = EduPrefStore.getInstance().getQuestionBoxes(context, secondCategoryId);
        // No stored boxes gives an empty list, which buildChapterRecords turns into one page
        // without a box.
        return boxes == null ? Collections.<QuestionBox>emptyList() : boxes;
    }

    /**
     * One chapter-record page per question box of the category, labelled with the box name. The
     * record of the box asked for is filled in; the others load when their page is shown.
     */
    static List<HomeChapterRecordModel> buildChapterRecords(List<QuestionBox> boxes, long boxId,
                                                            UserLastChapterExerciseRes.DataBean record) {
        List<HomeChapterRecordModel> records = new ArrayList<>();
        for (QuestionBox box : boxes) {
            HomeChapterRecordModel model = new HomeChapterRecordModel();
            model.setLabel(box.getName());
            model.setQuestionBox(box);
            // getId is a boxed Long: the null check comes first, then comparing with the long
            // boxId unboxes it.
            if (box.getId() != null && box.getId() == boxId) {
                model.setLastExercise(record);
            }
            records.add(model);
        }
        // With no boxes, a single page labelled 章节练习 and without a box keeps the section alive and
        // holds the record if there is one.
        if (records.isEmpty()) {
            HomeChapterRecordModel model = new HomeChapterRecordModel();
            model.setLabel("章节练习");
            model.setLastExercise(record);
            records.add(model);
        }
        return records;
    }

    /**
     * The feature grid. The AR entry is left out: its screen is not part of the program.
     */
    List<HomeFeatureModel> buildFeatures() {
        // Six entries in a fixed order; the third argument is true only for the wan_ren entry.
        List<HomeFeatureModel> features = new ArrayList<>();
        features.add(new HomeFeatureModel(R.mipmap.home_ic_feature_day_exercise,
                context.getString(R.string.home_feature_day_exercise), false));
        features.add(new HomeFeatureModel(R.mipmap.home_ic_feature_essence,
                context.getString(R.string.home_feature_essence), false));
        features.add(new HomeFeatureModel(R.mipmap.home_ic_feature_challenge,
                context.getString(R.string.home_feature_challenge), false));
        features.add(new HomeFeatureModel(R.mipmap.home_ic_feature_wan_ren,
                context.getString(R.string.home_feature_wan_ren), true));
        features.add(new HomeFeatureModel(R.mipmap.home_ic_feature_real,
                context.getString(R.string.home_feature_real), false));
        features.add(new HomeFeatureModel(R.mipmap.home_ic_feature_wrong,
                context.getString(R.string.home_feature_wrong), false));
        return features;
    }

    /** Turns the stored parts into the adapter's sections; empty parts give no section. */
    static HomePageModel buildPageModel(HomePageCacheModel page) {
        HomePageModel model = new HomePageModel();
        model.setCache(page);
        // Sections are added in this order, which sets their order on the page whatever their type
        // numbers are.
        addSingleRow(model, SECTION_CHAPTER_RECORD, page.getChapterRecords());
        addSingleRow(model, SECTION_FEATURE, page.getFeatures());
        if (page.getReport() != null) {
            // The report is wrapped in a one-item list so that, like every section, it is a pair
            // of type and row list.
            List<HomeReportModel> row = new ArrayList<>(1);
            row.add(page.getReport());
            model.addSection(new Pair<Integer, List>(SECTION_REPORT, row));
        }
        addSingleRow(model, SECTION_ACTIVITY, page.getCourseActivities());
        addSingleRow(model, SECTION_BANNER, page.getBanners());
        addSingleRow(model, SECTION_LIVE, page.getLiveGoods());
        addRows(model, SECTION_MATERIAL, page.getActivityList());
        addRows(model, SECTION_GOODS, page.getGoodsGroups());
        return model;
    }

    /** A section of one row that holds the whole list. */
    private static void addSingleRow(HomePageModel model, int type, List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<List<?>> row = new ArrayList<>(1);
        // The items are copied so that the section does not share the cached model's list. For
        // example, three banners give one row holding all three.
        row.add(new ArrayList<>(items));
        model.addSection(new Pair<Integer, List>(type, row));
    }

    /** A section of one row per item. */
    private static void addRows(HomePageModel model, int type, List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // For example, three materials give three rows, one per material.
        model.addSection(new Pair<Integer, List>(type, new ArrayList<>(items)));
    }

    private HomePageCacheModel readCache(int secondCategoryId, long boxId) {
        if (cache == null) {
            return null;
        }
        try {
            String json = cache.getString(cacheKey(secondCategoryId, boxId));
            // A missing or empty entry means no cache. Malformed JSON makes Gson throw a
            // RuntimeException, which is treated the same way.
            return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, HomePageCacheModel.class);
        } catch (RuntimeException e) {
            YLog.error(this, "read home cache", e);
            return null;
        }
    }

    private void writeCache(int secondCategoryId, long boxId, HomePageCacheModel page) {
        if (cache == null) {
            return;
        }
        try {
            // A write failure is only logged, and the loaded page is still returned.
            cache.putString(cacheKey(secondCategoryId, boxId), GSON.toJson(page));
        } catch (RuntimeException e) {
            YLog.error(this, "write home cache", e);
        }
    }

    private static boolean ok(com.lorlanex.android.platform.server.BaseRes res) {
        // Null counts as failure, which is what orNull turns a failed request into.
        return res != null && res.isSuccessful();
    }

    /** A request whose failure becomes a null answer, so the other parts of the page still load. */
    private static <T> Observable<T> orNull(Observable<T> source) {
        // onErrorReturn ends that stream with a single null item, so zip still gets one value from
        // it and the other parts still load.
        return source.onErrorReturn(new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                YLog.error(HomeFragmentPresenter.class, "home part failed", throwable);
                return null;
            }
        });
    }
}
