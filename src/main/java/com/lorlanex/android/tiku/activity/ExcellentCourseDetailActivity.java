/*
 * Shows one course's detail screen: title, schedule, price with a struck-through original price,
 * four swipeable pages for introduction, schedule, teacher and comments, a call button and a buy
 * entry. onCreate binds the views and wires the title bar, buy button and scroll container. It
 * then takes the course either from a Recommend passed in the intent or by loading it through
 * CommonDataLoader by course id, and closes when it has neither. Once a Recommend is available,
 * initPages builds the fragments and showRecommend fills the header. The tab buttons, pager and
 * indicator keep each other in step, and the scroll container asks the current page fragment
 * whether it can still scroll.
 */
package com.lorlanex.android.tiku.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.adapter.RecordViewPagerAdapter;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.common.base.BaseThemeActivity;
import com.lorlanex.android.tiku.common.base.ScrollLayoutViewPagerFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.CourseCommentFragment;
import com.lorlanex.android.tiku.frg.WebViewFragment;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.model.Recommend;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 精品课详情页Activity
 */
public class ExcellentCourseDetailActivity extends BaseThemeActivity implements View.OnClickListener {
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.tv_arrow_title)
    TextView mTitle;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.tv_course_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_original_price)
    TextView mTvOriginalPrice;
    @BindView(R.id.rb_1)
    RadioButton mRb1;
    @BindView(R.id.rb_2)
    RadioButton mRb2;
    @BindView(R.id.rb_3)
    RadioButton mRb3;
    @BindView(R.id.rb_4)
    RadioButton mRb4;
    @BindView(R.id.rg_group)
    RadioGroup mRgGroup;
    @BindView(R.id.indicator)
    UnderlinePageIndicator mIndicator;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.llyt_buy)
    LinearLayout mLlytBuy;
    @BindView(R.id.rb_buy)
    RadioButton rb_buy;
    @BindView(R.id.discount_time_view)
    View discount_time_view;
    @BindView(R.id.text_discount_time)
    TextView text_discount_time;
    @BindView(R.id.text_buy_number)
    TextView text_buy_number;

    // View
    RadioButton[] tabButtons;
    private PagerAdapter pagerAdapter;
    /**
     * Stays null until initPages runs, and the scroll callbacks check for null, so touches before
     * the course data arrives are handled by the container alone. Its order (intro, schedule,
     * teacher, comments) matches tabButtons index for index.
     */
    ArrayList<ScrollLayoutViewPagerFragment> fragments;
    @BindView(R.id.rlyt_content_layout)
    View contentLayoutView;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @BindView(R.id.tab_container)
    View mTabContainer;

    // Data
    private int courseId;
    /**
     * Set from the intent or from a successful load. initPages, showRecommend and the buy click
     * all read it, and the buy click ignores taps while it is null.
     */
    Recommend recommend;
    /**
     * Written by the buy click and read by buyRunnable, so the runnable sees the value from the
     * last buy tap.
     */
    String groupId;
    /**
     * 跳转到当前页面
     *
     * @param context  上下文
     * @param courseId 课程id
     * @return Intent
     */
    public static Intent createIntent(Context context, int courseId) {
        // Only the course id is stored, so an activity started from this intent has no recommend
        // extra and goes through loadCourseDetail. The key must match the one read in
        // readIntentExtras.
        Intent intent = new Intent(context, ExcellentCourseDetailActivity.class);
        intent.putExtra("extra_course_id", courseId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_excellent_course_detail);
        // Binding must come before the init calls below, since each of them dereferences bound
        // fields.
        ButterKnife.bind(this);

        initTitleBar();
        bindBuyListener();
        setupScrollableLayout();

        // A passed Recommend wins over the id, so with both extras present no load happens. The id
        // defaults to 0 when absent, so a missing or non-positive id with no Recommend logs and
        // finishes.
        readIntentExtras();
        if (recommend != null) {
            initPages();
            showRecommend(recommend);
        } else if (courseId > 0) {
            // 请求课程数据
            loadCourseDetail();
        } else {
            LogUtils.d(this, "id lt 0 and Recommend is null");
            finish();
        }
    }

    private void setupScrollableLayout() {
        // tab container 作为热区 （拖拽view ）
        mScrollableLayout.setDraggableView(mTabContainer);
        // 设置是否可滚动到子view消耗 fling
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Returning false before the pages exist makes the container treat the child as
                // unable to scroll.
                if (fragments == null) {
                    return false;
                }
                // Only the page on screen decides, looked up in fragments by the pager's current
                // index.
                ScrollLayoutViewPagerFragment fragment
                        = (ScrollLayoutViewPagerFragment) fragments.get(mPager.getCurrentItem());
                return fragment != null && fragment.canScrollVertically(direction);
            }
        });
        // onFlingOver
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int velocityY, long duration) {
                if (fragments == null) {
                    return;
                }
                // The velocity and duration reported by the container are passed on to the visible
                // page only.
                ScrollLayoutViewPagerFragment fragment
                        = (ScrollLayoutViewPagerFragment) fragments.get(mPager.getCurrentItem());
                if (fragment != null) {
                    fragment.onFlingOver(velocityY, duration);
                }
            }
        });

        // 监听detail info的滚动状态，判断tab container到顶的时机
        mScrollableLayout.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // 滚动到 tab container 顶部 ，保持紧凑滚动 min
                float tabTransY = y < maxY ? 0 : (y - maxY);
                mTabContainer.setTranslationY(tabTransY);
            }
        });
    }

    /**
     * 根据courseId请求课程数据
     */
    private void loadCourseDetail(){
        CommonDataLoader.getInstance().loadCourseDetail(this, this, new IBaseLoadHandler(){
            @Override
            public void onDataBack(Object resultData){
                // A null result changes nothing, so the screen keeps its state with no pages
                // built.
                if(resultData != null){
                    recommend = (Recommend) resultData;
                    initPages();
                    showRecommend(recommend);
                }
            }

            @Override
            public void onDataFail(DataFailType resultCode){
                LogUtils.w(this, resultCode.toString());
                // On failure the content is hidden and the error page is shown with a not-found
                // message. No retry is made here.
                contentLayoutView.setVisibility(View.GONE);
                mErrorPage.setErrorDest("当前课程详情不存在！");
                mErrorPage.setVisibility(View.VISIBLE);
            }
        }, String.valueOf(courseId));
    }

    /**
     * 读取Intent中传递的推荐对象和课程id
     */
    private void readIntentExtras() {
        // Either value may be absent: getParcelableExtra then yields null and getIntExtra yields
        // 0.
        recommend = getIntent().getParcelableExtra("recommend");
        courseId = getIntent().getIntExtra("extra_course_id", 0);
    }

    private void bindBuyListener() {
        mLlytBuy.setOnClickListener(this);
    }

    private void showRecommend(Recommend recommend) {
        mTvTitle.setText(recommend.lessonName);
        mTvTime.setText(recommend.timeArrange);
        mTvPrice.setText(String.valueOf(recommend.price));
        // The strike-through flag is OR'd into the existing paint flags, so any other flags
        // already on the view are kept.
        mTvOriginalPrice.setText("原价￥" + recommend.oldPrice);
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        tvMiddleTitle.setText("课程详情");

        // The left arrow acts as back, while the right button is routed to onClick, which
        // dispatches by view id.
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnTitleRight.setOnClickListener(this);
    }

    final void initPages() {

        // Requires recommend to be non-null, because every page reads a field from it.
        tabButtons = new RadioButton[]{mRb1, mRb2, mRb3, mRb4};
        fragments = new ArrayList<>();

        // Each web page receives its text under the argument key content.
        WebViewFragment fragment1 = new WebViewFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("content", recommend.lessonIntroduce);
        fragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        WebViewFragment fragment2 = new WebViewFragment();
        bundle2.putString("content", recommend.curriculumSchedule);
        fragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        WebViewFragment fragment3 = new WebViewFragment();
        bundle3.putString("content", recommend.teacherIntroduce);
        fragment3.setArguments(bundle3);


        // The comment tab label is updated from two sources: this fragment's count callback and
        // the presenter started by initCommentPresenter, whichever reports.
        CourseCommentFragment commentFragment = CourseCommentFragment.newInstance(recommend.groupId);
        commentFragment.setOnCommentCountChangeListener(new CourseCommentFragment.OnCommentCountChangeListener() {
            @Override
            public void onCommentCountReturn(int commentTotal) {
                mRb4.setText("评论(" + commentTotal + ")");
            }
        });
        initCommentPresenter();

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(commentFragment);

        // Checking a tab maps its id to an index through indexOfButton, recolours the tabs and
        // moves the pager. A swipe comes back through the indicator listener, and its setChecked
        // call triggers this callback for the page already shown.
        mRgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                highlightTab(tabButtons, indexOfButton(checkedId));
                mPager.setCurrentItem(indexOfButton(checkedId));
            }
        });
        // The pager, indicator and tabs all index the same fragments list, so its order must match
        // mRb1 to mRb4.
        pagerAdapter = new RecordViewPagerAdapter(getSupportFragmentManager(), mPager, fragments);
        mIndicator.setViewPager(mPager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(tabButtons, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the introduction page.
        mPager.setCurrentItem(0);
    }

    private void highlightTab(RadioButton[] indicatorButtons, int index) {
        // All tabs are reset to grey before the chosen one is coloured and checked, so exactly one
        // stays highlighted. index must be within 0 to 3.
        for (RadioButton indicatorButton : indicatorButtons) {
            indicatorButton.setTextColor(0xff666666);
        }
        indicatorButtons[index].setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
        indicatorButtons[index].setChecked(true);
    }

    private int indexOfButton(int resId) {
        // Linear search over the four tabs; -1 means the id is not one of them.
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].getId() == resId) {
                return i;
            }

        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_right:
                // The call starts only when CALL_PHONE is already granted. Otherwise the tap does
                // nothing, since no permission request is made here.
                Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
                if (ActivityCompat.checkSelfPermission(ExcellentCourseDetailActivity.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) { // 6.0及以上系统要先判断权限
                    startActivity(intent);
                }
                break;
            case R.id.llyt_buy:
                // Taps before the course is loaded are ignored.
                if (recommend == null) {
                    break;
                }
                groupId = String.valueOf(recommend.groupId);
                LogUtils.e(this, "Recommend's groupId=" + groupId);
                // An empty or "0" group id cannot be bought, so a toast is shown instead.
                // Otherwise the purchase URL is formatted from the string resource with the group
                // id and the user's passport, then opened in PayWebActivity.
                if (!TextUtils.isEmpty(groupId) && !"0".equals(groupId)) {
                    startActivity(new Intent(ExcellentCourseDetailActivity.this, PayWebActivity.class).putExtra("url",
                            getString(R.string.buy_course_goods_string_url, groupId,
                                    UserHelper.getUserPassport(ExcellentCourseDetailActivity.this))));
                } else {
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.buy_course_add_to_cart_error));
                }
                break;
        }
    }

    /**
     * Runs the same purchase check and launch as the buy click but reads the groupId field, so
     * that field must be set before it runs.
     */
    private Runnable buyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(groupId) && !"0".equals(groupId)) {
                final String gotoUrl = getString(R.string.buy_course_goods_string_url, groupId,
                        UserHelper.getUserPassport(ExcellentCourseDetailActivity.this));
                startActivity(new Intent(ExcellentCourseDetailActivity.this, PayWebActivity.class).putExtra("url", gotoUrl));
            } else {
                ToastUtils.showShort(getApplicationContext(), getString(R.string.buy_course_add_to_cart_error));
            }
        }
    };

    /**
     * Requires recommend, because the presenter is keyed by its groupId. Only the two list-data
     * callbacks act, each putting the total into the comment tab label.
     */
    private void initCommentPresenter(){
        CourseCommentFragment.CommentPresenter commentPresenter
                = new CourseCommentFragment.CommentPresenter(this, recommend.groupId);
        commentPresenter.setListener(new CourseCommentFragment.OnRefreshViewEvent() {
            @Override
            public void onRefreshListData(List<CourseComent.GoodsEvalsBean> adapterDatas, int commentTotal) {
                mRb4.setText("评论(" + commentTotal + ")");
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNoMoreData() {

            }

            @Override
            public void onGetListDataBack(List<CourseComent.GoodsEvalsBean> adapterDatas, int commentTotal) {
                mRb4.setText("评论(" + commentTotal + ")");

            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void dismissLoadingDialog() {

            }
        });

        // Starts the first comment load. The tab label changes only when one of the list callbacks
        // above fires.
        commentPresenter.loadNextPage(this);
    }

}
