/*
 * Shows an exam category's channel page in a hosted fragment and lets the user switch category
 * through a popup picker. onCreate reads the stored exam id, hands it to the fragment (new or
 * restored) and titles the bar with that category's name. The title bar's right button opens the
 * picker, which calls back onGetSecondCategoryList to be filled from the stored category tree and
 * onSecondCategoryItemClick to switch. categoryId is the one current value that the title, the
 * picker's selection and the fragment all read.
 */
package com.zaltenex.newclass.mall.examchannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.edu24.data.server.entity.SecondCategoryWindowBean;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.liveinfo.widget.SelectSecondCategoryWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel page of an exam (the user's exam at first) under a title bar whose "switch" opens
 * the exam picker; picking another exam reloads the page for it.
 */
public class ExamChannelActivity extends BaseActivity implements SelectSecondCategoryWindow.OnSelectSecondCategoryWindowListener {

    private TitleBar titleBar;
    private ExamChannelFragment fragment;
    private SelectSecondCategoryWindow categoryWindow;
    /**
     * The category shown now; 0 when no exam is stored, and changed only by a pick in the window.
     */
    private int categoryId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExamChannelActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_exam_channel);
        String exam = EduPrefStore.getInstance().getSecondCategoryStr(this);
        // TextUtils.isEmpty also covers a null stored value; otherwise the string is read as a
        // decimal id, so "12" gives 12.
        categoryId = TextUtils.isEmpty(exam) ? 0 : Integer.parseInt(exam);
        titleBar = findViewById(R.id.exam_channel_title_bar);
        titleBar.setOnRightClickListener((v, bar) -> showCategoryWindow());
        // After recreation the fragment manager restores the fragment into the container, so
        // looking it up first keeps a second one from being added on top.
        fragment = (ExamChannelFragment) getSupportFragmentManager().findFragmentById(R.id.exam_channel_container);
        if (fragment == null) {
            fragment = new ExamChannelFragment();
            fragment.setCategoryId(categoryId);
            // commitNow adds the fragment at once, so it is attached before onCreate goes on to
            // set the title.
            getSupportFragmentManager().beginTransaction().add(R.id.exam_channel_container, fragment).commitNow();
        } else {
            // A restored fragment does not keep its category.
            fragment.setCategoryId(categoryId);
        }
        showTitle();
    }

    private void showTitle() {
        String name = ServiceFactory.getAppService().getCategoryName(categoryId);
        // A category without a known name gets an empty title.
        titleBar.setTitle(name == null ? "" : name);
    }

    private void showCategoryWindow() {
        // The window is built once and reused; its listener is set only at creation.
        if (categoryWindow == null) {
            categoryWindow = new SelectSecondCategoryWindow(this);
            categoryWindow.setListener(this);
        }
        // Each opening marks the current category and asks for the list again, which arrives
        // through onGetSecondCategoryList.
        categoryWindow.setSelectedCategoryId(categoryId);
        categoryWindow.requestCategoryList();
        categoryWindow.showAtLocation(titleBar, Gravity.TOP, 0, 0);
    }

    /** The exams of the stored category tree (its second level). */
    @Override
    public void onGetSecondCategoryList() {
        // Only the children of each top category become items, in stored order; with no stored
        // tree the window gets an empty list. Two tops with 3 and 2 children give 5 items.
        List<SecondCategoryWindowBean> exams = new ArrayList<>();
        List<Categories> tops = CategoriesStorage.getInstance().getCategories();
        if (tops != null) {
            for (Categories top : tops) {
                if (top.getChildren() == null) {
                    continue;
                }
                for (Categories exam : top.getChildren()) {
                    SecondCategoryWindowBean bean = new SecondCategoryWindowBean();
                    bean.secondCategoryId = exam.getId().intValue();
                    bean.secondCategoryName = exam.getName();
                    exams.add(bean);
                }
            }
        }
        categoryWindow.setData(exams);
    }

    @Override
    public void onSecondCategoryItemClick(int position, int categoryId) {
        // The field is set first because showTitle reads it, and the fragment gets the new id
        // before refreshData so it reloads for that category.
        this.categoryId = categoryId;
        categoryWindow.dismiss();
        showTitle();
        fragment.setCategoryId(categoryId);
        fragment.refreshData();
    }

    @Override
    public void onCloseViewClick() {
    }
}
