/*
 * Runs a home screen built around one selected question box. The filter list or onBoxesLoaded
 * picks a box, and switchBox saves its box and category ids to preferences and then starts
 * separate loads for courses, statistics, banners, chapters and version checks. Each loader
 * callback fills its own part of a ListView whose header holds the statistic cells, entry items,
 * banner pager and live panel. A version check that finds the current box outdated sets updating
 * and starts a background service. The ON_UPDATE_SUCCESS and ON_UPDATE_FAIL messages close that
 * cycle through onUpdateResult.
 */
package com.android.tiku.architect.frg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.HomeExcellentCourseAdapter;
import com.android.tiku.architect.adapter.HomeSelectSubjectAdapter;
import com.android.tiku.architect.adapter.ImgPagerAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.architect.common.ui.CircleIndicator.CircleIndicator;
import com.android.tiku.architect.common.ui.ExerciseInfoLayout;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.architect.common.ui.LoopViewPager.LoopViewPager;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.BoxStatisticResult;
import com.android.tiku.architect.model.HomeLive;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.PraticeTotalStorage;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.ui.BannerDialog;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.health.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Home screen fragment.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the host context implements OnHomeFragmentListener, otherwise null.
     * onViewCreated checks it before use, while loadBanners passes it unchanged to the pager
     * adapter.
     */
    private OnHomeFragmentListener listener;

    @Bind(R.id.tv_home_title)
    CheckedTextView tvHomeTitle;

    /**
     * Holds the box list shown in the filter. Its data is also the list sent with ON_SWITCH_BOX
     * and the set of boxes checked for newer versions.
     */
    HomeSelectSubjectAdapter selectSubjectAdapter;

    @Bind(R.id.iv_home_header_arrow)
    ImageView mIvArrow;

    @Bind(R.id.home_filter_view)
    FilterView mFilterView;

    @Bind(R.id.rlyt_home_header)
    RelativeLayout rlytHomeHeader;

    /**
     * The open animation turns the arrow from 0 to 180 and the close animation from 180 to 360, so
     * each close continues from where the open stopped.
     */
    private Animator arrowOpenAnimator;
    private Animator arrowCloseAnimator;
    /**
     * Set by the filter footer click and read in onMoveOutEnd, so START_RESELECT_BOX is posted
     * only after the filter has finished moving out.
     */
    boolean reselectRequested;

    /**
     * Replaced by each non-null banner result and cleared on failure.
     */
    List<Banner> banners = new ArrayList<>();
    LoopViewPager advertisePager;
    CircleIndicator indicator;
    ImgPagerAdapter bannerAdapter;
    TextView relativeCourseTitle;

    @Bind(R.id.lv_excellent_course)
    ListView lvExcellentCourse;
    HomeExcellentCourseAdapter excellentCourseAdapter;

    @Bind(R.id.no_content_home_excellent_course)
    RelativeLayout mExcellentCourseNoContent;

    /**
     * Category of the current box, set by switchBox and passed to the course, chapter and
     * background update requests.
     */
    String categoryId;

    /**
     * The three statistic cells of the header, written only by updateExerciseInfo.
     */
    ExerciseInfoLayout accuracyLayout;
    ExerciseInfoLayout daysInfo;
    ExerciseInfoLayout questionNumInfo;

    /**
     * String form of the current box id. It is null until the first switchBox, so the first
     * onBoxesLoaded with a non-empty list always switches.
     */
    String boxId;
    /**
     * Last legacy second category sent with the live request. loadSubjectData runs again only when
     * the stored value changes.
     */
    private String lastSubjectId;

    /**
     * Copied from the current box in switchBox and raised to 1 by a pay success message. Both
     * chapter exercise screens receive it.
     */
    private int permission;

    /**
     * Kept in a field so the icon click listener can dismiss the dialog it belongs to.
     */
    BannerDialog bannerDialog;

    /**
     * Box id -> whether a newer version is available.
     */
    Map<Long, Boolean> boxUpdateFlags = new HashMap<>();
    /**
     * Latest versions reported by the server, keyed by box id.
     */
    HashMap<Long, Double> newBoxVersions;
    /**
     * Boxes that have nothing to update (no textbook or no chapter data).
     */
    HashSet<Long> noUpdateBoxIds = new HashSet<>();

    /**
     * True while a background update of the current box is running.
     */
    boolean updating;

    /**
     * Shared by the filter list and the course list, which are told apart by the parent's id.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                // Ignored while the filter view is animating. Otherwise the row is marked
                // selected, the filter closes, the box switches and the title's checked state
                // flips to match the closed filter.
                case R.id.lv_home_filter:
                    if (!mFilterView.isWorking()) {
                        selectSubjectAdapter.setSelectedPosition(position);
                        toggleFilter();
                        switchBox(selectSubjectAdapter.getBox(position));
                        tvHomeTitle.setChecked(tvHomeTitle.isChecked() ? false : true);
                    }
                    break;
                case R.id.lv_excellent_course:
                    // Both analytics events are sent before the header check, so a tap on the
                    // header is counted as well.
                    MobclickAgent.onEvent(k(), "Goods_details");
                    HiidoUtil.reportEvent(k(), "Goods_details");

                    // the header view itself is not a course
                    if (position < lvExcellentCourse.getHeaderViewsCount()) {
                        break;
                    }
                    // the list has a header view, so shift the position by one
                    ActUtils.toGoodsDetail(l(), excellentCourseAdapter.getCourse(position - 1), false);
                    break;
                default:
                    break;
            }
        }
    };

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeFragmentListener) {
            listener = (OnHomeFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frg_home, container, false);
        // Must run first: the three init calls use the @Bind fields, and initHeaderView needs
        // lvExcellentCourse to attach its header.
        ButterKnife.bind(this, view);
        initAnimators();
        initHeaderView();
        initFilterView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host is told the fragment is ready only after the view exists, so anything it does
        // in response finds the views inflated and bound.
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onFragmentReady();
        }
    }

    private void initAnimators() {
        // Two animators instead of one reversed animator, so every toggle turns the arrow the same
        // direction.
        arrowOpenAnimator = ObjectAnimator.ofFloat(mIvArrow, "rotation", 0, 180);
        arrowCloseAnimator = ObjectAnimator.ofFloat(mIvArrow, "rotation", 180, 360);
        arrowOpenAnimator.setDuration(300);
        arrowCloseAnimator.setDuration(300);
    }

    /**
     * Inflates the list header with exercise info, entries, banners and live info.
     */
    private void initHeaderView() {
        // Inflated without a parent. It is attached to the course list as a header at the end of
        // this method.
        View headerView = LayoutInflater.from(k()).inflate(R.layout.header_home_frg, null);

        accuracyLayout = (ExerciseInfoLayout) headerView.findViewById(R.id.rlyt_exercise_info_accuracy);
        daysInfo = (ExerciseInfoLayout) headerView.findViewById(R.id.rlyt_exercise_info_days);
        questionNumInfo = (ExerciseInfoLayout) headerView.findViewById(R.id.rlyt_exercise_info_question_num);
        // Fills the cells at once with zero counts, showing 0% and zero questions before any
        // statistics arrive. Practice days are read from storage even here.
        updateExerciseInfo(0, 0);
        simulationPaperItem = (TextView) headerView.findViewById(R.id.home_item_simulation_paper);
        realPaperItem = (TextView) headerView.findViewById(R.id.home_item_real_paper);
        everydayExerciseItem = (TextView) headerView.findViewById(R.id.home_item_everyday_exercise);
        chapterExerciseItem = (TextView) headerView.findViewById(R.id.home_item_chapter_exercise);
        // All four entry items go to onClick, which tells them apart by view id.
        everydayExerciseItem.setOnClickListener(this);
        chapterExerciseItem.setOnClickListener(this);
        realPaperItem.setOnClickListener(this);
        simulationPaperItem.setOnClickListener(this);

        advertisePager = (LoopViewPager) headerView.findViewById(R.id.lvp_advertise);
        indicator = (CircleIndicator) headerView.findViewById(R.id.home_indicator);
        relativeCourseTitle = (TextView) headerView.findViewById(R.id.tv_relative_course);
        livePanel = headerView.findViewById(R.id.home_live_panel);
        // The live panel also goes to onClick. Its visibility is switched against noLiveContent
        // only when loadSubjectData answers.
        livePanel.setOnClickListener(this);
        noLiveContent = (RelativeLayout) headerView.findViewById(R.id.no_content_home_live);
        liveIcon = (CircleImageView) headerView.findViewById(R.id.live_introduce_icon);
        liveCourseName = (TextView) headerView.findViewById(R.id.live_course_info_name);
        liveCourseTime = (TextView) headerView.findViewById(R.id.live_course_info_time);
        liveTeacherName = (TextView) headerView.findViewById(R.id.live_course_info_teacher_name);

        // The header is added before setAdapter, an order ListView requires on platform versions
        // before KitKat.
        lvExcellentCourse.addHeaderView(headerView);
        // Created with no data. loadExcellentCourses supplies the list later through setData.
        excellentCourseAdapter = new HomeExcellentCourseAdapter(null, k());
        lvExcellentCourse.setAdapter(excellentCourseAdapter);
        lvExcellentCourse.setOnItemClickListener(itemClickListener);
    }

    /**
     * Live panel views, found in initHeaderView and filled by showLiveInfo.
     */
    View livePanel;
    RelativeLayout noLiveContent;
    CircleImageView liveIcon;
    TextView liveCourseName;
    TextView liveCourseTime;
    TextView liveTeacherName;

    @SuppressWarnings("ConstantConditions")
    private void initFilterView() {
        // footer
        View filterViewFooter = LayoutInflater.from(k()).inflate(R.layout.footer_home_filter, null);
        // The footer follows the same path as a title tap and then sets reselectRequested, so the
        // reselect message waits for the filter to move out.
        filterViewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mFilterView.isWorking()) {
                    onTitleClicked();
                    reselectRequested = true;
                }
            }
        });
        // list
        View filterViewContent = LayoutInflater.from(k()).inflate(R.layout.filter_home_select_sub, null);
        // The content root is then cast to ListView, so the filter_home_select_sub layout must
        // have a ListView as its root.
        mFilterView.setContentView(filterViewContent, 0, 300);
        ListView filterListView = (ListView) filterViewContent;
        // The footer is added before setAdapter, in the same order as the course list header.
        filterListView.addFooterView(filterViewFooter);
        selectSubjectAdapter = new HomeSelectSubjectAdapter(k());
        filterListView.setAdapter(selectSubjectAdapter);
        filterListView.setOnItemClickListener(itemClickListener);


        tvHomeTitle.setOnClickListener(this);

        // listener
        mFilterView.setFilterBgClickListener(new FilterView.FilterViewClickListener() {
            @Override
            public void onClickListener() {
                onTitleClicked();
            }
        });
        mFilterView.setOnAnimationEndListener(new FilterView.OnAnimationEndListener() {
            @Override
            public void onMoveInEnd() {

            }

            @Override
            public void onMoveOutEnd() {
                // Only a close started by the footer finds the flag set. The flag is reset before
                // posting, so the message is posted once per footer tap.
                if (reselectRequested) {
                    reselectRequested = false;
                    CommonMessage message = new CommonMessage(CommonMessage.Type.START_RESELECT_BOX);
                    EventBus.getDefault().post(message);
                }

            }
        });
    }

    private void loadExcellentCourses() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            @SuppressWarnings({"unchecked"})
            public void onDataBack(Object object) {
                // A null or empty list is treated as DATA_EMPTY, and the adapter is emptied before
                // returning.
                List result = (List) object;
                if (result == null || result.size() == 0) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    excellentCourseAdapter.clearData();
                    excellentCourseAdapter.notifyDataSetChanged();
                    return;
                }
                // Data has arrived, so the no-content view is hidden before the list is filled.
                mExcellentCourseNoContent.setVisibility(View.GONE);
                excellentCourseAdapter.setData(result);
                excellentCourseAdapter.notifyDataSetChanged();
                // ac() runs here only while no background update is in progress. During an update,
                // onUpdateResult calls it when the update ends.
                if (!updating) {
                    ac();
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                if (failType == DataFailType.DATA_EMPTY) {
                    excellentCourseAdapter.clearData();
                    excellentCourseAdapter.notifyDataSetChanged();
                }
                if (!updating) {
                    ac();
                }
            }
        };
        CommonDataLoader.getInstance().loadExcellentCourses(l(), this, handler, categoryId, 100);
    }

    private void loadBoxData(final String boxId) {
        CommonDataLoader.getInstance().loadBoxStatistic(k(), this, String.valueOf(boxId), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                // A null result counts as DATA_EMPTY, and that handler is empty, so the statistic
                // cells keep their previous values.
                BoxStatisticResult result = (BoxStatisticResult) object;
                int doQuestions = 0;
                int rightQuestions = 0;

                if (null == result) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                rightQuestions = result.getCorrectCount();
                doQuestions = result.getQuestionCount();

                updateExerciseInfo(doQuestions, rightQuestions);
            }

            @Override
            public void onDataFail(DataFailType failType) {
            }
        });
    }

    /**
     * Accuracy is a whole percent. Example: 37 right of 50 gives 3700 / 50 = 74. With zero
     * questions done it stays 0, and the result is clamped to 0..100, so 60 right of 50 shows 100.
     */
    private void updateExerciseInfo(int doQuestions, int rightQuestions) {
        int accuracy = 0;
        if (doQuestions > 0 && rightQuestions >= 0) {
            accuracy = (int) ((rightQuestions * 100) / doQuestions);
            if (accuracy > 100) {
                accuracy = 100;
            }
            if (accuracy < 0) {
                accuracy = 0;
            }
        }

        accuracyLayout.setInfo("综合正确率", String.valueOf(accuracy) + "%");
        questionNumInfo.setInfo("答题数", doQuestions + "道");
        // Practice days come from local storage, keyed by the user and the box id saved in
        // preferences, not from the server result. switchBox saves that id before loading, so the
        // count matches the new box.
        int practiceDays = PraticeTotalStorage.getInstance().getPracticeDays(UserHelper.getUserId(l()),
                EduPrefStore.getInstance().getCurrentQuestionBoxId(l()));
        daysInfo.setInfo("练习天数", practiceDays + "天");
    }

    /**
     * Banners for the given category. A failure hides the pager, indicator and course title
     * together.
     */
    public void loadBanners(String categoryId) {
        CommonDataLoader.getInstance().loadBanners(l(), this, "6",
            categoryId, "0", new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object o) {
                    // A null result changes nothing and leaves the previous banners and visibility
                    // in place.
                    if (o != null) {
                        banners = (List<Banner>) o;
                        // A new adapter is built for each load instead of refreshing the old one,
                        // and the indicator is attached again so it counts the new pages.
                        bannerAdapter = new ImgPagerAdapter<Banner>(k(), listener, banners);
                        advertisePager.setAdapter(bannerAdapter);
                        indicator.setViewPager(advertisePager);
                        advertisePager.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.VISIBLE);
                        relativeCourseTitle.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    banners.clear();
                    advertisePager.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    relativeCourseTitle.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Shows the banner dialog at most once a day.
     */
    public void loadDailyBanner() {
        // Compares now with the saved show time. The time is saved only in showBanner, so an empty
        // or failed load leaves the next call on the same day free to try again.
        Calendar thisTime = Calendar.getInstance();
        Calendar lastRecordTime = Calendar.getInstance();
        lastRecordTime.setTimeInMillis(EduPrefStore.getInstance().getBannerAdsTime(l()));
        if (!DateUtils.isSameDay(thisTime, lastRecordTime)) {
            CommonDataLoader.getInstance().loadBanners(l(), this, "1",
                EduPrefStore.getInstance().getCurrentQuestionCategoryId(l()),
                "4", new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        if (o != null) {
                            List<Banner> oneBanner = (List<Banner>) o;
                            // Only the first banner is shown, and only when its url is not empty.
                            if (oneBanner.size() > 0 && !TextUtils.isEmpty(oneBanner.get(0).url)) {
                                showBanner(oneBanner.get(0));
                            }

                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        LogUtils.d("No banner with current category="
                                + EduPrefStore.getInstance().getCurrentQuestionCategoryId(l()));
                    }
                });
        }
    }

    private void showBanner(final Banner banner) {
        // The time is saved before the dialog is shown, so the day counts as used even when the
        // activity is finishing and the dialog is skipped.
        EduPrefStore.getInstance().saveBannerAdsTime(l(), System.currentTimeMillis());
        bannerDialog = new BannerDialog(l(), banner.path);
        bannerDialog.setIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump runs first. The dialog is dismissed only while the activity is not
                // finishing.
                banner.jumpByBanner(l());
                if (!l().isFinishing()) {
                    bannerDialog.dismiss();
                }
            }
        });
        if (!l().isFinishing()) {
            bannerDialog.showBanner();
        }
    }

    private void loadSubjectData() {
        // lastSubjectId is sent as the subject. A non-null result shows the live panel, a failure
        // shows the no-content view, and a null result leaves both unchanged.
        CommonDataLoader.getInstance().loadHomeLive(l(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                if (o != null) {
                    HomeLive homeLive = (HomeLive) o;
                    livePanel.setVisibility(View.VISIBLE);
                    noLiveContent.setVisibility(View.GONE);
                    showLiveInfo(homeLive);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                livePanel.setVisibility(View.GONE);
                noLiveContent.setVisibility(View.VISIBLE);
            }
        }, lastSubjectId);
    }

    private void showLiveInfo(HomeLive homeLive) {
        // The image URL is encoded before loading. If encoding throws, the raw URL is used. With
        // no image, the icon keeps whatever it showed before.
        if (!StringUtils.isEmpty(homeLive.image)) {
            String processedImage = homeLive.image;
            try {
                processedImage = GlobalUtils.encodeUrl(homeLive.image);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Picasso.with(l()).load(processedImage).b(R.mipmap.mine_default_avatar).into(liveIcon);
        }
        liveCourseName.setText(homeLive.sectionName);
        liveTeacherName.setText(a(R.string.teacher_name, homeLive.teacherName));
        liveCourseTime.setText(formatTimeRange(homeLive.startTime, homeLive.endTime));
    }

    /**
     * start and end are in seconds; ranges longer than a day show the date on both ends.
     */
    private String formatTimeRange(long start, long end) {
        // Example: a start of 0 and an end of 3600 seconds become 0 and 3,600,000 ms. That is
        // under 86,400,000 ms, so the result is the start date and time, a dash, then only the
        // end's hour and minute. A range of exactly one day still takes the short form, because
        // the test is strictly greater.
        end = end * 1000;
        start = start * 1000;
        if ((end - start) > (24 * 60 * 60 * 1000)) {
            return formatDateTime(start) + "-" + formatDateTime(end);
        }
        return formatDateTime(start) + "-" + formatTime(end);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDateTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        // A new formatter on each call, using the default time zone and locale. The pattern gives
        // month, day, hour and minute.
        DateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        return formatter.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatTime(long timeInMillis) {
        Date date = new Date(timeInMillis);
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    /**
     * Makes the given box current and reloads everything that depends on it.
     */
    private void switchBox(QuestionBox item) {
        // id and category id must be non-null. Both are saved to preferences before any load
        // starts, because updateExerciseInfo and the daily banner read the current box and
        // category from there.
        boxId = item.getId().toString();
        EduPrefStore.getInstance().saveCurrentQuestionBoxId(k(), boxId);
        categoryId = item.getCategory_id().toString();
        EduPrefStore.getInstance().saveCurrentQuestionCategoryId(k(), categoryId);
        // A missing permission counts as 0.
        permission = item.getPermission() == null ? 0 : item.getPermission().intValue();
        // Other subscribers get the whole box list with ON_SWITCH_BOX, taken from the filter
        // adapter.
        if (selectSubjectAdapter != null) {
            CommonMessage message = new CommonMessage(CommonMessage.Type.ON_SWITCH_BOX);
            message.put("questionBoxes", selectSubjectAdapter.getData());
            EventBus.getDefault().post(message);
        }
        LogUtils.e(this, "send ON_SWITCH msg");
        ab();
        // These loads start together and can answer in any order. Each callback updates only its
        // own part of the screen.
        loadExcellentCourses();
        loadBoxData(boxId);
        loadBanners(item.getCategory_id().toString());
        loadKnowledgeChapters();
        // The response handler reads boxId and categoryId when it runs, not when the request was
        // sent.
        checkBoxUpdates();
        // tvHomeTitle is null after onDestroyView unbinds, so the title is set only while the view
        // exists.
        if (tvHomeTitle != null) {
            tvHomeTitle.setText(item.getName());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the @Bind fields through the generated binder.
        ButterKnife.unbind(this);
    }

    public void onBoxesLoaded(List<QuestionBox> result) {
        // Returns before touching the adapter or the current box when p() is false.
        if (!p()) {
            return;
        }
        QuestionBox curBox = null;
        if (result != null && !result.isEmpty()) {
            // The first box flagged selected wins. When none is flagged, the first box is used.
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getIsSelected()) {
                    curBox = result.get(i);
                    break;
                }
            }
            if (curBox == null) {
                curBox = result.get(0);
            }
            if (selectSubjectAdapter != null) {
                selectSubjectAdapter.setData(result);
                selectSubjectAdapter.notifyDataSetChanged();
            }
        }
        if (curBox != null) {
            // Switches only when the chosen box differs from boxId, so the same list arriving
            // again reloads nothing. The live panel is reloaded only in this branch, and only when
            // the stored legacy second category is non-empty and has changed.
            if (curBox.getId() != null && !curBox.getId().toString().equals(boxId)) {
                switchBox(curBox);

                String localSubjectId = EduPrefStore.getInstance().getLegacySecondCategory(l());
                if (!TextUtils.isEmpty(localSubjectId) && !TextUtils.equals(localSubjectId, lastSubjectId)) {
                    lastSubjectId = localSubjectId;
                    loadSubjectData();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_title:
                onTitleClicked();
                break;
            case R.id.home_filter_view:
                toggleFilter();
                break;
            case R.id.home_item_everyday_exercise:
                MobclickAgent.onEvent(l(), "Intelligent_practice");
                HiidoUtil.reportEvent(l(), "Intelligent_practice");

                ActUtils.toEverydayExercise(l(), 0L, 0, 0, 0, 1,
                        a_(R.string.everyday_exercise), false);
                break;
            case R.id.home_item_chapter_exercise:
                MobclickAgent.onEvent(l(), "Chapter_practice");
                HiidoUtil.reportEvent(l(), "Chapter_practice");
                // Both chapter screens receive the permission of the current box. Which one opens
                // depends on the properties lookup.
                if (isChapterPracticeEnabled()) {
                    ActUtils.toConfiguredChapterExercise(l(), a_(R.string.chapter_exercise), permission, false);
                } else {
                    ActUtils.toChapterExercise(l(), a_(R.string.chapter_exercise), permission, false);
                }
                break;
            case R.id.home_item_real_paper:
                MobclickAgent.onEvent(l(), "Bo_parsing");
                HiidoUtil.reportEvent(l(), "Bo_parsing");
                ActUtils.toHistoryPaper(l(), a_(R.string.history_exam_paper), false);
                break;
            case R.id.home_item_simulation_paper:
                MobclickAgent.onEvent(l(), "practice_test");
                HiidoUtil.reportEvent(l(), "practice_test");
                ActUtils.toSimulationPaper(l(), a_(R.string.test_exam_paper), false);
                break;
            case R.id.home_live_panel:
                // The live panel opens no screen itself. It posts ON_TO_LIVE_FRAGMENT for another
                // subscriber to handle.
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_TO_LIVE_FRAGMENT));
                break;
            default:
                break;
        }
    }

    /**
     * Checks whether item id 11 is configured for the current box, else for the
     * second category, else by default.
     */
    private boolean isChapterPracticeEnabled() {
        // The first non-empty value wins, and the properties file is loaded again at each step
        // that is reached.
        String itemIds = null;
        FragmentActivity activity = l();
        String boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(activity);
        // The box key is tried only when a box id is stored.
        if (!StringUtils.isEmpty(boxId)) {
            PropertiesUtils propertiesUtils = PropertiesUtils.getInstance();
            Properties properties = propertiesUtils.loadProperties(activity, "home_item_id_config.properties");
            itemIds = properties.getProperty(boxId);
        }
        if (StringUtils.isEmpty(itemIds)) {
            String secondaryId = EduPrefStore.getInstance().getLegacySecondCategory(activity);
            PropertiesUtils propertiesUtils = PropertiesUtils.getInstance();
            Properties properties = propertiesUtils.loadProperties(activity, "home_item_id_config.properties");
            itemIds = properties.getProperty(PropertiesUtils.getInstance().getKeyPrefix() + secondaryId);
        }
        if (StringUtils.isEmpty(itemIds)) {
            PropertiesUtils propertiesUtils = PropertiesUtils.getInstance();
            Properties properties = propertiesUtils.loadProperties(activity, "home_item_id_config.properties");
            itemIds = properties.getProperty(PropertiesUtils.DEFAULT_KEY);
        }
        if (!TextUtils.isEmpty(itemIds)) {
            // Example: the value "3,11" splits into "3" and "11" and returns true at the second
            // entry. An entry that is not a number is logged and skipped.
            String[] ids = TextUtils.split(itemIds, ",");
            for (String id : ids) {
                try {
                    int itemId = Integer.valueOf(id);
                    if (itemId == 11) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The checked state and the filter change only when the filter is idle, so taps during an
     * animation cannot leave the title and the filter out of step.
     */
    private void onTitleClicked() {
        if (!mFilterView.isWorking()) {
            tvHomeTitle.setChecked(tvHomeTitle.isChecked() ? false : true);
            toggleFilter();
        }
    }

    /**
     * The arrow animation is chosen from the state before toggle() runs: an opened filter means
     * this call closes it.
     */
    final void toggleFilter() {
        if (mFilterView.isOpened()) {
            arrowCloseAnimator.start();
        } else {
            arrowOpenAnimator.start();
        }
        mFilterView.toggle();
    }

    /**
     * Any pay success sets permission to 1 for the current box until the next switchBox reads it
     * from the box again.
     */
    public void onEventMainThread(PayMessage message) {
        switch (message.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                permission = 1;
                break;
            default:
                break;
        }
    }

    /**
     * ON_UPDATE_FAIL expects an int under failType. For the two codes listed, the current box is
     * added to noUpdateBoxIds, so later checks in this fragment do not start an update for it
     * again.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case ON_UPDATE_SUCCESS:
                // onUpdateResult runs before the toast, so the stored version and flags are
                // already updated when it shows.
                onUpdateResult(true);
                ToastUtils.showToast(k().getApplicationContext(), "更新成功");
                break;
            case ON_UPDATE_FAIL:
                onUpdateResult(false);
                int failType = (int) message.get("failType");
                // 19: no textbook, 20: no chapter data
                if (failType == 19) {
                    ToastUtils.showToast(k().getApplicationContext(), "没有教材，无需更新");
                    noUpdateBoxIds.add(Long.valueOf(boxId));
                } else if (failType == 20) {
                    LogUtils.warn(this, "科目无章节数据");
                    noUpdateBoxIds.add(Long.valueOf(boxId));
                } else {
                    ToastUtils.showToast(k().getApplicationContext(), "更新失败");
                }
                break;
            case ON_QR_KNOWLEDGE_RESCAN_CLICK:
                ActUtils.toQrScan((Context) l(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks are empty, and the fragment does not use the result.
     */
    public void loadKnowledgeChapters() {
        CommonDataLoader.getInstance().loadKnowledgeChapters(aa(), this, categoryId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
            }

            @Override
            public void onDataFail(DataFailType failType) {
            }
        });
    }

    /**
     * Compares the server versions of all boxes with the stored ones and starts
     * a background update when the current box is outdated.
     */
    private void checkBoxUpdates() {
        // Every listed box is first flagged false. The response then overwrites the flag of each
        // box it reports.
        if (selectSubjectAdapter != null) {
            List<QuestionBox> boxesToCheck = selectSubjectAdapter.getData();
            boxUpdateFlags.clear();
            for (int i = 0; i < boxesToCheck.size(); i++) {
                boxUpdateFlags.put(boxesToCheck.get(i).getId(), false);
            }
            Long[] box_ids = new Long[boxesToCheck.size()];
            for (int i = 0; i < boxesToCheck.size(); i++) {
                box_ids[i] = boxesToCheck.get(i).getId();
            }
            CommonDataLoader.getInstance().loadBoxVersions(box_ids, k(), this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    newBoxVersions = (HashMap<Long, Double>) object;
                    for (Map.Entry<Long, Double> entry : newBoxVersions.entrySet()) {
                        Long boxIdKey = entry.getKey();
                        BoxVersion oldBoxVersion = BoxVersionStorage.getInstance().getBoxVersion(boxIdKey);
                        if (oldBoxVersion == null) {
                            // A box with no stored version is saved with 0.9, so any server
                            // version above 0.9 marks it outdated. Example: server 1.2 against
                            // stored 1.0 sets true; 1.0 against 1.0 sets false.
                            oldBoxVersion = new BoxVersion(boxIdKey, 0.9);
                            BoxVersionStorage.getInstance().saveBoxVersion(oldBoxVersion);
                        }
                        LogUtils.info(this, "oldBoxVersion=" + oldBoxVersion.toString() + ", \nnewOne=" + entry.getKey()
                                + ":" + entry.getValue());
                        if (entry.getValue() > oldBoxVersion.getVersion()) {
                            boxUpdateFlags.put(boxIdKey, true);
                        } else {
                            boxUpdateFlags.put(boxIdKey, false);
                        }
                    }
                    // Only the current box can trigger an update, and only when it is not in
                    // noUpdateBoxIds.
                    Long currentBoxId = Long.valueOf(boxId);
                    if (boxUpdateFlags.get(currentBoxId) && !noUpdateBoxIds.contains(currentBoxId)) {
                        // updating holds back ac() in the course callbacks until onUpdateResult
                        // clears it.
                        updating = true;
                        ab();
                        ToastUtils.showToast(k().getApplicationContext(), "正在获取最新数据，请稍后...");
                        // The service receives the box and category ids as string extras.
                        startBackgroundService(boxId, categoryId);
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    LocalLog.error(this, "loadBoxesHasChapterAndKnowledgeUpdate fail");
                }
            });
        }
    }

    private void startBackgroundService(String boxId, String categoryId) {
        Intent intent = new Intent(k(), BackgroundMultiTaskService.class);
        intent.putExtra("boxId", boxId);
        intent.putExtra("categoryId", categoryId);
        l().startService(intent);
    }

    /**
     * On success, the box's flag is cleared and the server version from newBoxVersions is stored
     * as the local version, so the next check compares against it. On failure, the flag stays true
     * and the stored version is unchanged. Either way the map is cleared, ac() runs and updating
     * goes false.
     */
    private void onUpdateResult(boolean success) {
        boxUpdateFlags.put(Long.valueOf(boxId), !success);
        if (success) {
            BoxVersion newVersion = new BoxVersion(Long.valueOf(boxId), newBoxVersions.get(Long.valueOf(boxId)));
            BoxVersionStorage.getInstance().saveBoxVersion(newVersion);
        }
        newBoxVersions.clear();
        ac();
        updating = false;
    }

    /**
     * Implemented by the host context to learn when the fragment's view has been created.
     */
    public interface OnHomeFragmentListener {
        void onFragmentReady();
    }

    /*button*/
    TextView everydayExerciseItem;
    /**
     * Entry items found in initHeaderView. Each click is handled in onClick.
     */
    TextView chapterExerciseItem;
    TextView realPaperItem;
    TextView simulationPaperItem;
}
