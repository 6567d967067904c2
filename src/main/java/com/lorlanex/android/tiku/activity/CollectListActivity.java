/*
 * Shows the user's collected question boxes, grouped by second-level category, in an expandable
 * list. onCreate shows a loading fragment and requests the categories. It then sends one box
 * request per category and counts the replies in categoryCount and loadedCategoryCount. When the
 * last reply arrives, indexBoxes fills boxMap and boxIds, and loadBoxTotals fetches per-box
 * totals, keeps boxes with a positive total and builds the parallel groupCourses/groupBoxes lists
 * for the adapter. Tapping a child goes through the adapter's listener to openCollection, which
 * fetches the question ids and opens the collection screen, with isLoading blocking overlapping
 * requests.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.adapter.CollectQuestionAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataconverter.CategoriesDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TempErrorRecordTotal;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.CourseSecond;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.MiscUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Child taps reach this class through the adapter's OnChildBtnClickListner callback, not through
 * the list's own child-click listener.
 */
public class CollectListActivity extends BaseActivity implements CollectQuestionAdapter.OnChildBtnClickListner {
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.expandListview)
    ExpandableListView expandListview;


    /**
     * Category id to category, filled in loadCategories; used to turn each grouping key back into
     * a group header.
     */
    private SparseArray<CourseSecond> courseSecondMap = new SparseArray<>();
    /**
     * Box id to box, filled by indexBoxes; used to match each returned total to its box by box_id.
     */
    private SparseArray<QuestionBox> boxMap = new SparseArray<>();

    /**
     * Accumulates the boxes from every category reply; it is only indexed once all replies are
     * counted.
     */
    private List<QuestionBox> boxes = new ArrayList<>();
    /**
     * groupCourses and groupBoxes are parallel: index i of each describes the same group handed to
     * the adapter.
     */
    private List<CourseSecond> groupCourses = new ArrayList<>();
    private List<List<QuestionBox>> groupBoxes = new ArrayList<>();
    /**
     * Boxes that received a total; the grouping step filters these by total > 0.
     */
    private List<QuestionBox> boxesWithTotal = new ArrayList<>();

    CollectQuestionAdapter adapter;

    /**
     * Join counter: categoryCount is the number of box requests sent, and loadedCategoryCount
     * rises once per successful reply.
     */
    private int categoryCount = 0;
    private int loadedCategoryCount = 0;
    private String boxId;
    private String boxName;
    /**
     * True from the start of openCollection until its callback runs, so repeated taps do not start
     * a second load.
     */
    private boolean isLoading;

    private void initTitle() {
        mTvMiddleTitle.setText("我的收藏");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_list);
        ButterKnife.bind(this);
        initTitle();
        loadData();
    }

    private void loadData() {
        showDialogFragment(BaseFullLoadingFragment.class);
        loadCategories(this);
    }

    /**
     * Box ids in the same order as boxes; joined into one string for the totals request.
     */
    int[] boxIds;

    private void loadBoxTotals() {
        CommonDataLoader.getInstance().loadCollectTotals(this, this, MiscUtils.idsToString(boxIds), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                List<TempErrorRecordTotal> totals = (List) data;
                if (totals != null && totals.size() > 0) {
                    for (TempErrorRecordTotal total : totals) {
                        // box_id is parsed from a string, so a non-numeric value throws
                        // NumberFormatException here.
                        QuestionBox box = boxMap.get(Integer.valueOf(total.box_id).intValue());
                        box.total = total.total;
                        box.box_id = total.box_id;
                        boxesWithTotal.add(box);
                    }
                } else {
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                    }
                }

                // Example: boxes A (category 5, total 3), B (category 5, total 0) and C (category
                // 7, total 2) give {5: [A], 7: [C]}; B is dropped.
                Map<Integer, List<QuestionBox>> categoryMap = new HashMap<>();
                if (boxesWithTotal != null && boxesWithTotal.size() > 0) {
                    for (QuestionBox box : boxesWithTotal) {
                        if (box.total > 0) {
                            if (categoryMap.containsKey(box.getSecond_category())) {
                                categoryMap.get(box.getSecond_category()).add(box);
                            } else {
                                List<QuestionBox> array = new ArrayList<>();
                                array.add(box);
                                categoryMap.put(box.getSecond_category(), array);
                            }
                        }
                    }
                }

                if (categoryMap.size() > 0) {
                    // HashMap iteration order is unspecified, so the group order need not match
                    // the category load order.
                    Iterator iterator = categoryMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // SparseArray.get returns null for a key that was never stored, which
                        // would add a null header here.
                        groupCourses.add(courseSecondMap.get(((Integer) entry.getKey()).intValue()));
                        groupBoxes.add((List) entry.getValue());
                    }
                }
                setupAdapter();
            }

            @Override
            public void onDataFail(DataFailType tail) {
                showNetError();
            }
        });
    }

    /**
     * 设置展开的列表
     */
    private void setupAdapter() {
        // Built from the two parallel lists, which must have equal length.
        adapter = new CollectQuestionAdapter(this, this, groupCourses, groupBoxes);
        expandListview.setAdapter(adapter);
        expandListview.setGroupIndicator(null);
        // Expands every group so all boxes are visible without tapping headers.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandListview.expandGroup(i);
        }

        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Returning true consumes the row click, so only the adapter's button callback
                // triggers openCollection.
                return true;
            }
        });
    }

    @Override
    public void onChildClick(View v, int groupPosition, int childPosition) {
        if (isLoading) {
            return;
        }
        MobclickAgent.onEvent(this, "my_favorite");
        HiidoUtil.onEvent(this, "my_favorite");
        QuestionBox child = adapter.getChild(groupPosition, childPosition);
        // Kept in fields because openCollection's callback reads boxId and boxName from the
        // activity when opening the next screen.
        boxId = child.box_id;
        boxName = child.getName();
        Log.w("CollectListActivity", "box_id=" + boxId);
        // paperId is always "0" here, and the box's total is passed as a string.
        openCollection(boxId, String.valueOf(0), String.valueOf(child.total));
    }

    public void showNetError() {
        dismissDialogFragment(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }

    private void indexBoxes(List<QuestionBox> boxes) {
        // Null or empty input leaves boxIds and boxMap unchanged; the only caller passes a
        // non-empty list.
        if (boxes != null && boxes.size() > 0) {
            boxIds = new int[boxes.size()];
            for (int i = 0; i < boxes.size(); i++) {
                // The id is narrowed to int to key the SparseArray and the id array.
                int id = boxes.get(i).getId().intValue();
                boxMap.put(id, boxes.get(i));
                boxIds[i] = id;
            }
        }
    }

    /**
     * 加载分类
     */
    private void loadCategories(IEnvironment environment) {
        CourseDataLoader.getInstance().loadCategories(getApplicationContext(), CollectListActivity.this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                List<CourseSecond> courseSeconds = CategoriesDataConverter.toCourseSeconds((List) data);
                if (courseSeconds.size() > 0) {
                    // Set before the loop sends any request, so a reply that arrives during the
                    // loop already compares against the full count.
                    categoryCount = courseSeconds.size();
                    for (CourseSecond category : courseSeconds) {
                        courseSecondMap.put(category.getId().intValue(), category);
                        // One request per category; each reply is counted in loadBoxes.
                        loadBoxes(environment, category.getId().longValue());
                    }
                } else {
                    dismissDialogFragment(BaseFullLoadingFragment.class);
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType tail) {
                showNetError();
            }
        }, Manifest.getAppId(getApplicationContext()));
    }

    /**
     * 加载题集
     */
    private void loadBoxes(IEnvironment environment, long categoryId) {
        CourseDataLoader.getInstance().loadQuestionBoxes(getApplicationContext(), environment, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                if (data != null) {
                    List<QuestionBox> questionBoxes = (List) data;
                    boxes.addAll(questionBoxes);
                    // Null data still counts as a reply, so a category without boxes does not
                    // stall the join.
                    loadedCategoryCount++;
                } else {
                    loadedCategoryCount++;
                }
                // Proceeds only on the last reply: with 3 categories, the third counted reply
                // triggers indexing and the totals request.
                if (loadedCategoryCount == categoryCount) {
                    // boxes is initialised at declaration, so in practice only the size check
                    // decides this branch.
                    if (boxes != null && boxes.size() > 0) {
                        indexBoxes(boxes);
                        loadBoxTotals();
                    } else {
                        dismissDialogFragment(BaseFullLoadingFragment.class);
                        if (!mErrorPage.isShown()) {
                            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                        }
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType tail) {
                showNetError();
            }
        }, categoryId + "");
    }

    public void openCollection(String boxId, String paperId, String total) {
        // Raised before the request so that onChildClick ignores taps until a callback clears it.
        isLoading = true;
        CommonDataLoader.getInstance().loadCollectQuestions(this, this, boxId, paperId, total, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                List<Question> daList = (List<Question>) data;
                // An empty result is routed to onDataFail, which resets isLoading without opening
                // anything.
                if (daList == null || daList.size() == 0) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                // Only question ids are passed to the next screen, in the order the server
                // returned them.
                long[] questionIdCache = new long[daList.size()];
                for (int iLoop = 0; iLoop < daList.size(); iLoop++) {
                    questionIdCache[iLoop] = daList.get(iLoop).id;
                }
                // Uses the boxId and boxName fields set in onChildClick rather than this method's
                // boxId parameter.
                ActUtils.toCollectionAct(CollectListActivity.this, false, questionIdCache, 1, CollectListActivity.this.boxId, CollectListActivity.this.boxName);
                isLoading = false;
            }

            @Override
            public void onDataFail(DataFailType failType) {
                isLoading = false;
            }
        });
    }


}
