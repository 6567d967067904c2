/*
 * Shows the introduction screen for one exam paper and launches it in a chosen play mode. onCreate
 * reads the intent extras. With no PaperInfo extra it fetches the paper by id; otherwise it
 * fetches content for the passed PaperInfo's id. Both load handlers fill the header through
 * showPaperInfo and append a name and description pair for each question group. The paperInfo
 * field is shared state: startPaper returns early while it is null, so on the id-only path the
 * mode buttons do nothing until loading succeeds. When isWanRenMockExam is set, the three mode
 * buttons are replaced by one open button, whose state depends on the cached submission record.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.storage.MockExamCache;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 试卷介绍页面
 */
public class PaperBriefActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Papers whose type equals this value are labelled 历年真题 in the header; every other type is
     * labelled 模拟考试.
     */
    private static final int PAPER_TYPE_REAL = 2;       // 历年真题

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;

    @BindView(R.id.tv_paper_title)
    TextView mTvPaperTitle;

    @BindView(R.id.tv_paper_year)
    TextView mTvPaperYear;

    @BindView(R.id.tv_paper_duration)
    TextView mTvPaperDuration;

    @BindView(R.id.tv_paper_count)
    TextView mTvPaperCount;

    @BindView(R.id.tv_paper_type)
    TextView mTvPaperType;

    @BindView(R.id.tv_paper_exercise_mode)
    TextView mTvPaperExerciseMode;

    @BindView(R.id.tv_paper_recite_mode)
    TextView mTvPaperReciteMode;

    @BindView(R.id.tv_paper_exam_mode)
    TextView mTvPaperExamMode;

    @BindView(R.id.tv_open_paper)
    TextView mTvOpenPaper;

    @BindView(R.id.rlyt_paper_container)
    RelativeLayout mRlytPaperContainer;

    @BindView(R.id.llyt_type_introduce_container)
    LinearLayout mLlytIntroduceContainer;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Stays null when started without an intent_paperInfo extra until loadPaper succeeds;
     * startPaper ignores clicks while it is null.
     */
    private PaperInfo paperInfo;
    /**
     * Set only on the loadPaper path, from the intent or else from EduPrefStore; on the PaperInfo
     * path it stays null, and startPaper forwards it in mock exam mode.
     */
    String boxId; // 结构Id
    private boolean isPackagesPaper;// 是否是套餐试卷
    private boolean isWanRenMockExam = false; // 是否为万人模考
    /**
     * Read from the intent as a Serializable; used to look up the submitted state in MockExamCache
     * and forwarded to the paper screen in mock exam mode.
     */
    private TenThousandExamModel.MockExam mockExam; // 万人模考试卷信息

    /**
     * Starts this screen through the router path with only a paper id, so onCreate takes the
     * loadPaper path; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void openBrief(Context context, String paperId) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/pagerBrief");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("intent_paper_id", paperId);
        request.start();
    }

    protected void initTitleBar() {
        // The extra may be absent; showPaperInfo later replaces the middle title with the paper
        // type once data arrives.
        String title = getIntent().getStringExtra("intent_extra_title");
        mTvMiddleTitle.setText(title);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * All four buttons share onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        mTvPaperExerciseMode.setOnClickListener(this);
        mTvPaperReciteMode.setOnClickListener(this);
        mTvPaperExamMode.setOnClickListener(this);
        mTvOpenPaper.setOnClickListener(this);
    }

    /**
     * Maps each button to a play mode that is passed unchanged to ActUtils.toPaperAct: exercise 2,
     * recite 3, and exam or open 4, or 6 when isWanRenMockExam is set. The exam and open buttons
     * share one branch, so both record the same analytics events.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paper_exercise_mode:
                MobclickAgent.onEvent(this, "Click_Practice");
                HiidoUtil.onEvent(this, "Click_Practice");
                GlobalUtils.onEventProxy(getApplicationContext(), "ZT_TestMode_Practice");
                startPaper(2);
                break;
            case R.id.tv_paper_recite_mode:
                startPaper(3);
                GlobalUtils.onEventProxy(getApplicationContext(), "ZT_TestMode_ShowAnswer");
                break;
            case R.id.tv_paper_exam_mode:
            case R.id.tv_open_paper:
                MobclickAgent.onEvent(this, "Click_Exam");
                HiidoUtil.onEvent(this, "Click_Exam");
                GlobalUtils.onEventProxy(getApplicationContext(), "ZT_TestMode_Test");
                if (isWanRenMockExam) {
                    startPaper(6);
                } else {
                    startPaper(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paper_brief);
        // Views must be bound before initTitleBar and the loaders touch them, so binding comes
        // right after setContentView.
        ButterKnife.bind(this);

        initTitleBar();

        Intent intent = getIntent();
        paperInfo = intent.getParcelableExtra("intent_paperInfo");
        isPackagesPaper = intent.getBooleanExtra("intent_isPackagesPaper", false);
        isWanRenMockExam = intent.getBooleanExtra("intent_isWanRenMockExam", false);
        mockExam = (TenThousandExamModel.MockExam) intent.getSerializableExtra("intent_mockExam");

        // Mock exam mode shows only the open button; its enabled state and label come from the
        // cached submission record.
        if (isWanRenMockExam) { // 如果是万人模考
            mTvPaperExerciseMode.setVisibility(View.GONE);
            mTvPaperReciteMode.setVisibility(View.GONE);
            mTvPaperExamMode.setVisibility(View.GONE);
            mTvOpenPaper.setVisibility(View.VISIBLE);

            // 查询交卷信息
            boolean existHandsInPaper = false;
            MockExamCache mockExamCache = PrefStore.getInstance().getMockExamCache(PaperBriefActivity.this);
            // With no cache, the paper counts as not submitted and the button stays enabled.
            if (mockExamCache != null) {
                existHandsInPaper = mockExamCache.isSubmitted(mockExam);
            }
            if (existHandsInPaper) {
                // A disabled view does not deliver clicks, so a submitted paper cannot be opened
                // from this button.
                mTvOpenPaper.setEnabled(false);
                mTvOpenPaper.setText("已交卷");
            } else {
                mTvOpenPaper.setEnabled(true);
                mTvOpenPaper.setText("打开试卷");
            }
        }

        // Without a PaperInfo extra the whole paper is fetched by id; with one, only its content
        // is fetched, using its id and the stored box id.
        if (paperInfo == null) {
            String paperId = getIntent().getStringExtra("intent_paper_id");
            boxId = getIntent().getStringExtra("intent_boxId");

            // An empty or missing intent_boxId falls back to the box id kept in EduPrefStore.
            if (TextUtils.isEmpty(boxId)) {
                boxId = EduPrefStore.getInstance().getQuestionBoxId(this);
            }

            loadPaper(paperId, boxId);
        } else {
            loadPaperContent();
        }

        // Listeners are attached after loading starts; the result arrives later through a handler,
        // and startPaper guards against clicks that come first.
        bindClickListeners();
    }

    /**
     * Builds an explicit intent carrying only the paper id, which also leads onCreate to the
     * loadPaper path.
     */
    public static Intent createIntent(Context context, String paperId) {
        Intent intent = new Intent(context, PaperBriefActivity.class);
        intent.putExtra("intent_paper_id", paperId);
        return intent;
    }

    /**
     * Both branches pass the same arguments, except that the mock exam branch also forwards boxId
     * and mockExam. paperInfo.id must be numeric text, because Long.parseLong throws
     * NumberFormatException otherwise, for example on an empty id.
     */
    private void startPaper(int playMode) {
        if (paperInfo == null) {
            return;
        }
        if (isWanRenMockExam) {
            long paperId = Long.parseLong(paperInfo.id);
            ActUtils.toPaperAct(this, true, paperId, paperInfo.type, paperInfo.sch_id,
                    playMode, isPackagesPaper, boxId, mockExam);
        } else {
            long paperId = Long.parseLong(paperInfo.id);
            ActUtils.toPaperAct(this, true, paperId, paperInfo.type, paperInfo.sch_id,
                    playMode, isPackagesPaper);
        }
    }

    /**
     * Used when a PaperInfo came with the intent: the header text is taken from that PaperInfo,
     * and only the question groups come from the loaded content.
     */
    private void loadPaperContent() {
        showLoading();
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultData) {
                PaperContent paperContent = (PaperContent) resultData;
                // A null result is handled as an empty-data failure, which shows the error page.
                if (paperContent == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                // For example, type 2 with answer_time 150 and total 80 shows 历年真题, 150分钟 and 80道.
                String paperType = paperInfo.type == PAPER_TYPE_REAL ? "历年真题" : "模拟考试";
                showPaperInfo(paperInfo.title, String.valueOf(paperInfo.paper_year),
                        String.format("%d分钟", paperInfo.answer_time),
                        String.format("%d道", paperInfo.total), paperType);
                PaperBriefActivity.this.addGroupViews(paperContent);
                dismissLoading();
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissLoading();
                mErrorPage.setVisibility(View.GONE);
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error))
                        .show(true);
            }
        };


        // The box id here always comes from EduPrefStore, not from the intent, and the boxId field
        // is left unset.
        CommonDataLoader
                .getInstance()
                .loadPaperContent(String.valueOf(paperInfo.id),
                        EduPrefStore.getInstance().getQuestionBoxId(this),
                        this,
                        this,
                        loadHandler);
    }

    /**
     * Appends two views per group to the introduction container, in group order; content without a
     * question list or group list adds nothing.
     */
    private void addGroupViews(PaperContent paperContent) {
        if (paperContent.question_list != null && paperContent.question_list.group_list != null) {
            for (PaperContent.Group group : paperContent.question_list.group_list) {
                TextView[] textViews = createGroupViews(group);
                for (int i = 0; i < textViews.length; i++) {
                    mLlytIntroduceContainer.addView(textViews[i]);
                }
            }
        }
    }

    /**
     * Returns the group name with a full-width colon appended, followed by its description. Both
     * use 13dp text and a 26dp left margin. The name gets a 20dp top margin to separate groups,
     * and the description 9dp so it sits under its name.
     */
    private TextView[] createGroupViews(PaperContent.Group group) {
        TextView tvName = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvName.setTextColor(0xFF777777);
        tvName.setText(String.format("%s：", group.group_name));
        params.topMargin = (int) DpUtils.dp2px(getResources(), 20);
        params.leftMargin = (int) DpUtils.dp2px(getResources(), 26);
        tvName.setLayoutParams(params);

        TextView tvDesc = new TextView(this);
        // A fresh LayoutParams object keeps the description's margins from overwriting the ones
        // already set on the name view.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvDesc.setTextColor(0xFF999999);
        tvDesc.setText(group.group_desc);
        params.topMargin = (int) DpUtils.dp2px(getResources(), 9);
        params.leftMargin = (int) DpUtils.dp2px(getResources(), 26);
        tvDesc.setLayoutParams(params);
        return new TextView[]{tvName, tvDesc};
    }

    /**
     * Each value is prefixed with its label, so a duration of 90分钟 becomes 考试时间：90分钟. The paper
     * type also replaces the title bar text set in initTitleBar.
     */
    private void showPaperInfo(String paperName, String paperYear, String paperDuration,
                               String paperCount, String paperType) {
        mTvPaperTitle.setText(paperName);
        mTvPaperYear.setText("年份：" + paperYear);
        mTvPaperDuration.setText("考试时间：" + paperDuration);
        mTvPaperCount.setText("总题数：" + paperCount);
        mTvPaperType.setText("试卷类型：" + paperType);
        mTvMiddleTitle.setText(paperType);
    }

    /**
     * Used when only an id was given: the header text and the groups both come from the loaded
     * content's paper_info.
     */
    private void loadPaper(String paperId, String box_id) {
        showLoading();
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultData) {
                PaperContent paperContent = (PaperContent) resultData;
                if (paperContent == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                String paperType = paperContent.paper_info.type == PAPER_TYPE_REAL ? "历年真题" : "模拟考试";
                showPaperInfo(paperContent.paper_info.title,
                        String.valueOf(paperContent.paper_info.paper_year),
                        String.format("%d分钟", paperContent.paper_info.answer_time),
                        String.format("%d道", paperContent.paper_info.total),
                        paperType);
                PaperBriefActivity.this.addGroupViews(paperContent);
                // Storing paper_info last is what enables startPaper; until this runs, the mode
                // buttons do nothing.
                paperInfo = paperContent.paper_info;
                dismissLoading();
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissLoading();
                mErrorPage.setVisibility(View.GONE);
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error))
                        .show(true);
            }
        };

        CommonDataLoader
                .getInstance()
                .loadPaperContent(paperId, box_id,
                        this,
                        this,
                        loadHandler);
    }

}
