/*
 * Lets the user pick an exam from a two-level category list. With no network the categories are
 * read from CategoriesStorage; otherwise they come from CourseDataLoader, and that result replaces
 * the stored copy. SelectExamConverter splits either list into level-1 groups and their level-2
 * children, and bindAdapter hands these to the ExpandableListView. Tapping a child starts
 * TIntentService and EditSubjectActivity for that category and closes this screen. An empty or
 * failed load shows the error page instead.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.service.TIntentService;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  选择考试
 */
public class SelectExamActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.expandListview)
    ExpandableListView mExpandableListView;
    @BindView(R.id.select_exam_header)
    RelativeLayout rlytHeader;

    /**
     * True when the isRegister extra is set. The back arrow is then hidden, and a RESULT_OK from
     * request 1 closes the screen without passing data on.
     */
    private boolean isRegister;
    private List<Categories> categories;
    /**
     * 更改意向考试
     */
    private boolean isChangeIntentExam = false;
    private SelectExamAdapter adapter;

    @Override
    protected boolean checkLiveCommand() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_exam);
        // Must run before initHeader and loadCategories, which use the bound fields.
        ButterKnife.bind(this);

        isRegister = getIntent().getBooleanExtra("isRegister", false);
        isChangeIntentExam = getIntent().getBooleanExtra("changeIntentExam", false);

        // Null removes the default expand/collapse indicator from group rows.
        mExpandableListView.setGroupIndicator(null);
        initHeader();
        loadCategories();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Only isRegister is
     * passed.
     */
    public static void start(Context context, boolean isRegister) {
        Intent intent = new Intent(context, SelectExamActivity.class);
        intent.putExtra("isRegister", isRegister);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extra and flag as start, but the router library resolves the target from the path
     * /selectExam.
     */
    public static void startViaRouter(Context context, boolean isRegister){
        DefaultUriRequest request = new DefaultUriRequest(context, "/selectExam");
        request.putExtra("isRegister", isRegister);
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.start();
    }

    /**
     * Each path dismisses the loading view before showing the list or an error. The online path
     * has no cache fallback when its request fails.
     */
    private void loadCategories() {
        showLoading();
        if (!NetUtils.isNetConnected(this)) {
            loadCategoriesFromCache();
        } else {
            loadCategoriesFromNetwork();
        }


    }

    private void loadCategoriesFromCache() {
        categories = CategoriesStorage.getInstance().getCategories();
        dismissLoading();
        // A null or empty cache is reported as no network, with a retry prompt.
        if(categories == null || categories.size()==0){
            showError(R.string.common_no_net);
        }else{
            SelectExamConverter converter = new SelectExamConverter(categories);
            bindAdapter(converter);
        }
    }

    private void loadCategoriesFromNetwork() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                dismissLoading();
                // The data is treated as a raw List. A null or empty result shows the no-content
                // error and leaves the stored copy untouched.
                if(data != null && (((List) data).size()!=0)){
                    categories = (List<Categories>) data;
                    // Clearing before saving leaves the store holding only this latest list, which
                    // the offline path reads next time.
                    CategoriesStorage.getInstance().clear();
                    CategoriesStorage.getInstance().saveCategories(categories);
                    SelectExamConverter converter = new SelectExamConverter(categories);
                    bindAdapter(converter);
                }else{
                    showError(R.string.common_no_content);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                // Every failure type gets the same generic data error.
                showError(R.string.common_data_error);
            }
        };
        CourseDataLoader.getInstance().loadCategories(getApplicationContext(),this,handler, Manifest.getAppId(this));
    }

    private void initHeader() {
        // In registration mode only the centred title shows. The arrow is INVISIBLE, so it keeps
        // its layout space, and it gets no listener. Otherwise the arrow shows a back icon and
        // routes clicks to onBackPressed through onClick.
        if (isRegister) {
            mTvMiddleTitle.setVisibility(View.VISIBLE);
            mTvMiddleTitle.setText("选择考试");
            mTvArrowTitle.setVisibility(View.INVISIBLE);
            mTvMiddleTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));
        } else {
            mTvMiddleTitle.setText("选择考试");
            mTvArrowTitle.setOnClickListener(this);
            mTvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));
            Drawable drawable = getResources().getDrawable(R.drawable.selector_common_back);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvArrowTitle.setCompoundDrawables(drawable, null, null, null);
        }
        rlytHeader.setBackgroundColor(getResources().getColor(android.R.color.white));
        btnTitleRight.setVisibility(View.INVISIBLE);
        btnTitleRight.setText("完成");
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Outside registration mode the returned data becomes this screen's result; in both modes
        // the screen then closes. Any other request or result goes to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //回传考试信息出去
            if (!isRegister) {
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click on the view with id iv_error_page hides the error page and reloads. The tracking
        // call after the switch runs for every click, whether matched or not.
        switch (v.getId()){
            case R.id.iv_error_page:
                mErrorPage.show(false);
                loadCategories();
                break;
            case R.id.tv_arrow_title:
                onBackPressed();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns the flat list into what the adapter needs: level-1 groups plus a map from each group
     * id to its level-2 entries. topCategories must be built first, because groupChildren looks
     * children up by those ids.
     */
    static class SelectExamConverter{
        private ArrayList<Categories> topCategories;
        private Map<Long, List<Categories>> childrenByParentId;

        SelectExamConverter(List<Categories> categories){
            topCategories = buildCategoryTree(categories);
            childrenByParentId = groupChildren(categories, topCategories);
        }

        /**
         * 获取二级分类信息
         */
        private Map<Long, List<Categories>> groupChildren(List<Categories> categories, ArrayList<Categories> topCategories) {
            // Every top category gets an entry, empty if it has no children. Other levels, and
            // level-2 entries whose parent matches no top, are left out. Example: A(level 1, id
            // 1), B(level 2, parent 1), C(level 2, parent 9) gives {1: [B]}.
            Map<Long, List<Categories>> categoriesByParentId = new HashMap<>();
            for (Categories top : topCategories) {
                ArrayList<Categories> children = new ArrayList<>();
                for (Categories category : categories) {
                    if (category.getLevel() == 2 && top.getId().equals(category.getParent_id())) {
                        children.add(category);
                    }
                }
                categoriesByParentId.put(top.getId(), children);
            }
            return categoriesByParentId;
        }

        ArrayList<Categories> getTopCategories() {
            return topCategories;
        }


        /**
         * Keeps level-1 categories in input order and sets each one's icon by its id. 7835 and any
         * id without its own case get ic_zhicheng.
         */
        private ArrayList<Categories> buildCategoryTree(List<Categories> categories) {
            ArrayList<Categories> topCategories = new ArrayList<>();
            for (Categories category : categories){
                if(category.getLevel()==1){
                    topCategories.add(category);
                    switch (category.getId().intValue()) {
                        case 705:
                            category.setIconRes(R.mipmap.ic_gongcheng);
                            break;
                        case 5591:
                            category.setIconRes(R.mipmap.ic_yiwei);
                            break;
                        case 5593:
                            category.setIconRes(R.mipmap.icon_teacher);
                            break;
                        case 5597:
                            category.setIconRes(R.mipmap.ic_caijing);
                            break;
                        case 5635:
                            category.setIconRes(R.mipmap.ic_zige);
                            break;
                        case 5638:
                            category.setIconRes(R.mipmap.ic_xueli);
                            break;
                        case 7835:
                        default:
                            category.setIconRes(R.mipmap.ic_zhicheng);
                            break;
                    }
                }
            }
            // Each matching level-2 child is also attached to its top through setChildren. It is
            // appended to a non-empty list; otherwise a new list is started.
            for(Categories top:topCategories){
                for (Categories child : categories) {
                    if (child.getLevel() == 2 && top.getId().equals(child.getParent_id())) {
                        List<Categories> children = top.getChildren();
                        if (children!=null && children.size()!=0) {
                            children.add(child);
                        } else {
                            List<Categories> childList = new ArrayList<>();
                            childList.add(child);
                            top.setChildren(childList);
                        }
                    }
                }
            }
            return topCategories;
        }

        Map<Long, List<Categories>> getChildrenByParentId() {
            return childrenByParentId;
        }

    }

    /**
     * The message is the given text, a comma and the retry text. The activity becomes the page's
     * click listener, so a tap reaches onClick.
     */
    private void showError(int resId) {
        mErrorPage.setErrorDest(getResources().getString(resId))
                .appendDest(",")
                .appendDest(getResources().getString(R.string.retry))
                .show(true);
        mErrorPage.setOnClickListener(this);
    }

    /**
     * A new adapter is built on each load. The click handler maps group and child positions back
     * through the same converter lists the adapter received, so positions match rows.
     */
    private void bindAdapter(SelectExamConverter converter) {
        adapter = new SelectExamAdapter(this, converter.getTopCategories(), converter.getChildrenByParentId());
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Categories parentCategory = converter.getTopCategories().get(groupPosition);
                List<Categories> children = converter.getChildrenByParentId().get(parentCategory.getId());
                Categories category = children.get(childPosition);

                // The id is passed to TIntentService as a string. Returning true marks the click
                // as handled.
                TIntentService.start(SelectExamActivity.this, String.valueOf(category.getId()));

                EditSubjectActivity.start(SelectExamActivity.this, category.getId(), category.getName(), false, !isChangeIntentExam);
                finish();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });
        mExpandableListView.setAdapter(adapter);
    }

}
