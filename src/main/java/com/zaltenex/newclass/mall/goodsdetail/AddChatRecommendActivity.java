/*
 * Shows one consulting teacher for a banner, with avatar, QR code, name, intro and title. onCreate
 * reads the banner id and title from the intent and asks TeacherConsultPresenter for the teacher.
 * The presenter then calls back onGetTeacherConsultSuccess, which fills the views and stores the
 * teacher, or onGetTeacherConsultFailed, which swaps the content for a status view that retries
 * when tapped. The consult button then uses the stored teacher to record a stat and open a WeChat
 * mini program at the teacher's path.
 */
package com.zaltenex.newclass.mall.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edu24.data.server.goodsdetail.entity.ConsultTeacher;
import com.zaltenex.newclass.mall.MallConfig;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.base.MallBaseActivity;
import com.zaltenex.newclass.mall.goodsdetail.presenter.ITeacherConsultMVPView;
import com.zaltenex.newclass.mall.goodsdetail.presenter.TeacherConsultPresenter;
import com.zaltenex.newclass.mall.goodsdetail.stat.MallStat;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.UIUtil;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 老师咨询界面
 */
public class AddChatRecommendActivity extends MallBaseActivity implements ITeacherConsultMVPView, View.OnClickListener {
    /**
     * Defaults to 0 when the intent has no "extra_bannerId", and that value is sent to the
     * presenter unchanged.
     */
    private long bannerId;
    TeacherConsultPresenter presenter;
    protected String title;

    ImageView backButton;
    TextView titleView;
    TextView introView;
    CircleImageView avatarView;
    TextView teacherNameView;
    ImageView qrCodeImage;
    TextView consultButton;
    ConstraintLayout dataLayout;
    LoadingDataStatusView loadingStatusView;
    /**
     * Null until a load succeeds, and while it is null a consult tap does nothing except the click
     * tracking.
     */
    ConsultTeacher teacher;

    /**
     * The null guard skips the request if the presenter has not been created.
     */
    private void loadTeacher() {
        if (presenter != null) {
            presenter.getTeacherByBannerId(bannerId);
        }
    }

    /**
     * The content and the status view are shown one at a time; these two helpers always swap them
     * together.
     */
    private void showContent() {
        dataLayout.setVisibility(View.VISIBLE);
        loadingStatusView.setVisibility(View.GONE);
    }

    private void showLoadingStatus() {
        loadingStatusView.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setStatusBarLightMode(this, false);
    }

    /**
     * One listener serves both the back and consult buttons, and every path calls trackViewOnClick
     * exactly once, including the early return.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_consult) {
            if (teacher == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            MallStat.trackConsultTeacher(this, "加微推荐页", teacher.getName(), teacher.getId(),
                    teacher.getSecondCategoryName());
            // Opens the mini program at the teacher's path, using the app id from MallConfig and
            // the literal id string exactly as written.
            WxShareUtil.openMiniProgram(this, MallConfig.getInstance().getWxAppId(), "MINI_PROGRAM_ORIGINAL_ID",
                    teacher.getPllUpMiniPramaPath());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mall_activity_add_chat_recommend);

        initStatusBar();

        // If the extras are missing, bannerId is 0 and title is null; a null title leaves the
        // layout's default text in place.
        bannerId = getIntent().getLongExtra("extra_bannerId", 0);
        title = getIntent().getStringExtra("extra_title");

        backButton = findViewById(R.id.iv_back);
        // Extends the back button's touch area by 20 dp on each side, converted to pixels.
        int padding = DisplayUtils.dp2px(20f);
        UIUtil.expandTouchArea(backButton, padding, padding, padding, padding);
        titleView = findViewById(R.id.tv_title);
        introView = findViewById(R.id.tv_intro);
        ImageView lineImage = findViewById(R.id.iv_line);
        avatarView = findViewById(R.id.iv_teacher_avatar);
        teacherNameView = findViewById(R.id.tv_teacher_name);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        consultButton = findViewById(R.id.tv_consult);
        dataLayout = findViewById(R.id.constraint_layout_data);
        ConstraintLayout container = findViewById(R.id.container_data);
        loadingStatusView = findViewById(R.id.loading_status_layout);

        backButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);

        // Created and attached before the first loadTeacher call, so the request always has a
        // presenter and a view.
        presenter = new TeacherConsultPresenter();
        presenter.onAttach(this);

        // Tapping the status view hides it and loads again; another failure shows it again through
        // showLoadingStatus.
        loadingStatusView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                loadingStatusView.setVisibility(View.GONE);
                loadTeacher();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This title from the intent is later replaced by the teacher's own title if that title is
        // non-empty.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        loadTeacher();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onGetTeacherConsultFailed(Throwable e) {
        // The content is hidden and the status view is shown, so the user can tap it to retry.
        showLoadingStatus();
    }

    @Override
    public void onGetTeacherConsultSuccess(final ConsultTeacher teacher) {
        // The teacher is stored so that the consult button can use its name, id, category and
        // mini-program path.
        showContent();
        this.teacher = teacher;

        // The avatar loads into a SimpleTarget instead of straight into the view, and the callback
        // checks the view for null. The placeholder comes from the order module's resources.
        if (!TextUtils.isEmpty(teacher.getAvatar())) {
            DrawableTypeRequest<String> requestBuilder = Glide.with(this)
                    .load(teacher.getAvatar());
            requestBuilder.placeholder(com.zaltenex.newclass.order.R.mipmap.default_ic_avatar);
            SimpleTarget<GlideDrawable> simpleTarget =
                    new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (avatarView != null) {
                                avatarView.setImageDrawable(resource);
                            }
                        }
                    };
            requestBuilder.into(simpleTarget);
        }

        // The QR code has no placeholder, so the image stays empty until it loads, or if no URL is
        // given.
        if (!TextUtils.isEmpty(teacher.getQrCodeUrl())) {
            Glide.with(this)
                    .load(teacher.getQrCodeUrl())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (qrCodeImage != null) {
                                qrCodeImage.setImageDrawable(resource);
                            }
                        }
                    });
        }

        // Each text field changes only for a non-empty value, so any layout or intent text stays
        // in place otherwise.
        if (!TextUtils.isEmpty(teacher.getRemark())) {
            introView.setText(teacher.getRemark());
        }
        if (!TextUtils.isEmpty(teacher.getName())) {
            teacherNameView.setText(teacher.getName());
        }
        if (!TextUtils.isEmpty(teacher.getTitle())) {
            titleView.setText(teacher.getTitle());
        }
    }
}
