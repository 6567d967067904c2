package com.lorlanex.android.tiku.dataloader;

import android.app.Activity;
import android.content.Context;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.response.CategoryListRes;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.EduRequestRunner;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.net.request.GetCourseCategoriesRequest;
import com.lorlanex.android.tiku.net.request.GetPaperListRequest;
import com.lorlanex.android.tiku.net.request.GetQBoxListRequest;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the exam catalogue (the category tree), the course categories and the paper lists of the question boxes from the
 * question-bank server and hands them to an {@link IBaseLoadHandler} on the main thread.
 */
public final class CourseDataLoader {

    private static final CourseDataLoader INSTANCE = new CourseDataLoader();

    private CourseDataLoader() {
    }

    public static CourseDataLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads every exam category of the app (levels 1 and 2, flat, in server order). The handler
     * receives the {@code List<Categories>} (null or empty when the server lists none).
     * Nothing is delivered once the activity is finishing.
     */
    public void loadCategories(Context context, final Activity activity, final IBaseLoadHandler handler,
                               String appId) {
        if (!NetUtils.isNetConnected(context)) {
            handler.onDataFail(DataFailType.DATA_NO_NET);
            return;
        }
        ApiFactory.getInstance().getTikuApi().getCategories(appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isGone(activity)) {
                            return;
                        }
                        handler.onDataFail(DataFailType.DATA_FAIL);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(CategoryListRes res) {
                        if (isGone(activity)) {
                            return;
                        }
                        if (res == null || !res.isSuccessful()) {
                            handler.onDataFail(DataFailType.DATA_FAIL);
                        } else {
                            handler.onDataBack(res.data);
                        }
                    }
                });
    }

    /**
     * A page of the papers of a question box: {@code params} holds {@code token}, {@code boxId},
     * {@code paper_type}, {@code from} (offset), {@code rows} and optionally {@code is_lock}. The
     * handler receives a {@code List<PaperInfo>}; an empty page is {@code DATA_EMPTY}.
     */
    public void loadPaperList(Context context, IEnvironment env, IBaseLoadHandler handler, Map<String, String> params) {
        EduRequestRunner.run(context, env, new GetPaperListRequest(params),
                new TypeToken<List<PaperInfo>>() { }.getType(), handler);
    }

    /**
     * The course categories of all levels (under exam {@code secondCategoryId}, or all of them
     * when it is ""): a {@code List<Categories>} in id order.
     */
    public void loadCourseCategories(Context context, IEnvironment env, IBaseLoadHandler handler,
                                     String secondCategoryId) {
        EduRequestRunner.run(context, env, new GetCourseCategoriesRequest(UserHelper.getUserPassport(context),
                secondCategoryId), new TypeToken<List<Categories>>() { }.getType(), handler);
    }

    /** The question boxes of the categories {@code categoryIds} (comma-separated): a {@code List<QuestionBox>}. */
    public void loadQuestionBoxes(Context context, IEnvironment env, IBaseLoadHandler handler, String categoryIds) {
        EduRequestRunner.run(context, env, new GetQBoxListRequest(categoryIds),
                new TypeToken<List<QuestionBox>>() { }.getType(), handler);
    }

    private static boolean isGone(Activity activity) {
        return activity != null && activity.isFinishing();
    }
}
