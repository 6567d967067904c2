/*
 * Builds the whole classroom UI on top of the Edu singleton. onCreate registers for pay results
 * and EventBus events; enterClass then initialises Edu from the launch intent, creates each view
 * with its presenter, lays everything out for the current orientation and logs in. Every creation
 * step records matching teardown actions in releases, in creation order. leaveClass runs them all,
 * empties the app area and uninitialises Edu, so the same sequence can run again on re-entry.
 * Orientation changes, from the system or asked for by an event, all go through applyOrientation.
 * The released flag makes the final teardown run once, though both finish and onDestroy call it.
 */
package com.zaltenex.edu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zaltenex.edu.app.AppControl;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.camera.view.CameraView;
import com.zaltenex.edu.app.camera.view.StudentCameraPresenter;
import com.zaltenex.edu.app.camera.view.TeacherCameraPresenter;
import com.zaltenex.edu.app.camera.view.TeacherCameraView;
import com.zaltenex.edu.app.course.CoursePresenter;
import com.zaltenex.edu.app.course.CourseView;
import com.zaltenex.edu.app.deskshare.DeskSharePresenter;
import com.zaltenex.edu.app.deskshare.DeskShareView;
import com.zaltenex.edu.app.preview.PreviewPresenter;
import com.zaltenex.edu.app.preview.PreviewView;
import com.zaltenex.edu.app.whiteboard.WhiteboardPresenter;
import com.zaltenex.edu.app.whiteboard.WhiteboardView;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.common.group.GroupDialog;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.component.ad.AdComponent;
import com.zaltenex.edu.component.answercard.AnswerCardComponent;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.goods.GoodsComponent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.component.setting.SettingComponent;
import com.zaltenex.edu.component.videoquality.QualityComponent;
import com.zaltenex.edu.module.actionbar.view.ActionBarPresenter;
import com.zaltenex.edu.module.actionbar.view.ActionBarView;
import com.zaltenex.edu.module.controlbar.view.ControlBarPresenter;
import com.zaltenex.edu.module.controlbar.view.ControlBarView;
import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.setting.view.SettingPresenter;
import com.zaltenex.edu.module.setting.view.SettingView;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.title.view.TitlePresenter;
import com.zaltenex.edu.module.title.view.TitleView;
import com.zaltenex.edu.module.toolbar.view.ToolbarPresenter;
import com.zaltenex.edu.module.toolbar.view.ToolbarView;
import com.zaltenex.edu.component.chat.RoomChatComponent;
import com.zaltenex.edu.component.iap.broadcast.PayResultBroadcastHandler;
import com.zaltenex.edu.component.teacherinfo.TeacherInfoComponent;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.component.whiteboard.WhiteboardComponent;
import com.zaltenex.edu.module.activity.message.ConfirmQuitClassEvent;
import com.zaltenex.edu.module.activity.message.OnEduActivityEvent;
import com.zaltenex.edu.module.activity.message.OpenActionEvent;
import com.zaltenex.edu.module.activity.message.OpenAssistMiniprogramEvent;
import com.zaltenex.edu.module.activity.message.QuitClassEvent;
import com.zaltenex.edu.module.activity.message.ReenterClassEvent;
import com.zaltenex.edu.module.ad.view.AdPresenter;
import com.zaltenex.edu.module.ad.view.AdView;
import com.zaltenex.edu.module.assist.message.ShowAssistEvent;
import com.zaltenex.edu.module.assist.view.AssistPresenter;
import com.zaltenex.edu.module.broswer.view.BrowserPresenter;
import com.zaltenex.edu.module.broswer.view.BrowserView;
import com.zaltenex.edu.module.coupon.view.CouponPresenter;
import com.zaltenex.edu.module.coupon.view.CouponView;
import com.zaltenex.edu.module.goods.view.GoodsPresenter;
import com.zaltenex.edu.module.goods.view.GoodsView;
import com.zaltenex.edu.module.camcontrol.view.CameraControlPresenter;
import com.zaltenex.edu.module.camcontrol.view.CameraControlView;
import com.zaltenex.edu.module.failhandle.view.FailHandlePresenter;
import com.zaltenex.edu.module.failhandle.view.FailHandleView;
import com.zaltenex.edu.module.miccontrol.view.MicControlPresenter;
import com.zaltenex.edu.module.miccontrol.view.MicControlView;
import com.zaltenex.edu.module.answercard.view.AnswerCardPresenter;
import com.zaltenex.edu.module.answercard.view.AnswerCardView;
import com.zaltenex.edu.module.consultation.view.ConsultationPresenter;
import com.zaltenex.edu.module.consultation.view.ConsultationView;
import com.zaltenex.edu.module.discuss.view.DiscussPresenter;
import com.zaltenex.edu.module.discuss.view.DiscussView;
import com.zaltenex.edu.module.share.message.ShowShareEvent;
import com.zaltenex.edu.module.signin.view.SignInPresenter;
import com.zaltenex.edu.module.rank.view.RankPresenter;
import com.zaltenex.edu.module.rank.view.RankView;
import com.zaltenex.edu.module.signin.view.SignInView;
import com.zaltenex.edu.module.teacherappraise.view.TeacherAppraisePresenter;
import com.zaltenex.edu.module.teacherappraise.view.TeacherAppraiseView;
import com.zaltenex.edu.module.teacherinfo.view.TeacherInfoPresenter;
import com.zaltenex.edu.module.teacherinfo.view.TeacherInfoView;
import com.zaltenex.edu.module.team.view.TeamPresenter;
import com.zaltenex.edu.module.team.view.TeamView;
import com.zaltenex.edu.module.textinput.view.TextInputPresenter;
import com.zaltenex.edu.module.textinput.view.TextInputView;
import com.zaltenex.edu.module.gesture.view.GesturePresenter;
import com.zaltenex.edu.module.gesture.view.GestureView;
import com.zaltenex.edu.module.portraitlayout.view.PortraitLayoutPresenter;
import com.zaltenex.edu.module.portraitlayout.view.PortraitLayoutView;
import com.zaltenex.edu.module.signal.view.SignalPresenter;
import com.zaltenex.edu.module.signal.view.SignalView;
import com.zaltenex.edu.module.slide.view.SlideControlPresenter;
import com.zaltenex.edu.module.slide.view.SlideControlView;
import com.zaltenex.edu.module.slide.view.SlidePresenter;
import com.zaltenex.edu.module.slide.view.SlideView;
import com.zaltenex.edu.module.whiteboardcontrol.view.WhiteboardControlPresenter;
import com.zaltenex.edu.module.whiteboardcontrol.view.WhiteboardControlPresenterL;
import com.zaltenex.edu.module.whiteboardcontrol.view.WhiteboardControlView;
import com.zaltenex.edu.module.whiteboardcontrol.view.WhiteboardControlViewL;
import com.zaltenex.edu.module.whiteboardthumb.view.WhiteboardThumbPresenter;
import com.zaltenex.edu.module.whiteboardthumb.view.WhiteboardThumbView;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.model.ActivityEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.IntentUtils;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live classroom. It enters the class its launcher (extra {@link #KEY_LAUNCHER}) names: the
 * class's services ({@link Edu}), then the apps placed by {@link AppControl} (course page,
 * whiteboard, shared desktop, the teacher's and a student's video, my preview) and the login. It
 * turns the screen, quits after asking, enters again when asked, and hands links and sharing to
 * the system; leaving the screen leaves the class.
 */
public class EduActivity extends Activity {

    /**
     * Name of the extra that carries the launcher. This class passes its whole intent to Edu.init
     * and doesn't read the extra itself.
     */
    public static final String KEY_LAUNCHER = "KEY_LAUNCHER";

    /**
     * Teardown actions in the order they were added. leaveClass runs them first to last and then
     * clears the list, so each view is destroyed before its presenter, and each fragment is
     * removed before its presenter.
     */
    private final List<Runnable> releases = new ArrayList<>();
    private AppControl appControl;
    private GroupManager groupManager;
    private GroupDialog quitDialog;
    /**
     * The last orientation applied. It is null until the first enterClass, and it survives
     * leaveClass, so a re-entered class keeps the current layout.
     */
    private ScreenOrientation orientation;
    /**
     * Set once by release. After that, re-entry events are ignored and release does nothing.
     */
    private boolean released;
    /**
     * Kept as fields because touch dispatch and activity results need them outside enterClass.
     * leaveClass nulls both first.
     */
    private GesturePresenter gesturePresenter;
    private WhiteboardControlViewL whiteboardControlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.init(this);
        setContentView(R.layout.lc_activity_edu);
        // Both registrations are undone in release, which also runs when enterClass fails and the
        // screen finishes at once.
        PayResultBroadcastHandler.register(this);
        // Registration comes before enterClass, so events posted while the class is built, such as
        // the orientation event from applyOrientation, already reach this activity's handlers.
        EventBus.getDefault().register(this);
        if (!enterClass()) {
            finish();
        }
    }

    private boolean enterClass() {
        Edu edu = Edu.INSTANCE;
        // Nothing is built when init fails. The later leaveClass then finds releases empty and
        // appControl null, and only calls Edu.uninit.
        if (!edu.init(this, getIntent())) {
            return false;
        }
        edu.configureLauncher(this, false, 0, 0);
        // A fresh GroupManager and AppControl on each entry. leaveClass releases both, so none is
        // carried over into a re-entry.
        groupManager = new GroupManager();
        appControl = new AppControl((ViewGroup) findViewById(R.id.lc_edu_apps));
        // The apps go into appControl before createModules builds the side-panel presenters that
        // are given appControl. Every module exists before applyOrientation announces the
        // orientation, and before the login.
        createApps(edu);
        createChat(edu);
        createInteractions(edu);
        createModules(edu);
        createBars(edu);
        // On first entry orientation is null, so the configuration decides: a landscape
        // configuration gives Landscape, anything else Portrait. On re-entry the last applied
        // orientation is kept.
        applyOrientation(orientation != null ? orientation : orientationOf(getResources().getConfiguration()));
        edu.loginClassRoom();
        return true;
    }

    private void createApps(Edu edu) {
        CourseView courseView = new CourseView(this);
        CoursePresenter coursePresenter = new CoursePresenter(edu.getCourseService(), edu.getSuiteService());
        courseView.setPresenter(coursePresenter);
        // Each app is placed in appControl; its view destroy is queued ahead of its presenter
        // destroy.
        addApp(courseView, courseView::destroy, coursePresenter::destroy);

        WhiteboardView whiteboardView = new WhiteboardView(this);
        WhiteboardPresenter whiteboardPresenter = new WhiteboardPresenter(edu.getSuiteService(),
                edu.getWhiteboardService(), edu.getCourseService());
        whiteboardView.setPresenter(whiteboardPresenter);
        addApp(whiteboardView, whiteboardView::destroy, whiteboardPresenter::destroy);

        DeskShareView deskShareView = new DeskShareView(this);
        DeskSharePresenter deskSharePresenter = new DeskSharePresenter(edu.getSuiteService());
        deskShareView.setPresenter(deskSharePresenter);
        addApp(deskShareView, deskShareView::destroy, deskSharePresenter::destroy);

        TeacherCameraView teacherView = new TeacherCameraView(this);
        teacherView.setAppType(AppType.Teacher);
        TeacherCameraPresenter teacherPresenter = new TeacherCameraPresenter(edu.getMediaService(),
                edu.getCourseService(), edu.getSuiteService());
        teacherView.setPresenter(teacherPresenter);
        addApp(teacherView, teacherView::destroy, teacherPresenter::destroy);

        CameraView studentView = new CameraView(this);
        // The student view is the same CameraView class as the teacher's base view; the setters
        // below set its type, placeholder, colour, icon and left button.
        studentView.setAppType(AppType.Student);
        studentView.setHolder(R.drawable.lc_content_type_camera_student);
        studentView.setColor(getResources().getColor(R.color.lc_color_myself, null));
        studentView.setIcon(R.drawable.lc_btn_content_camera);
        studentView.setLeftButton(R.drawable.lc_app_action_mini);
        StudentCameraPresenter studentPresenter = new StudentCameraPresenter(edu.getMediaService(),
                edu.getCourseService(), edu.getClassRoomService());
        studentView.setPresenter(studentPresenter);
        addApp(studentView, studentView::destroy, studentPresenter::destroy);

        PreviewView previewView = new PreviewView(this);
        PreviewPresenter previewPresenter = new PreviewPresenter(edu.getCourseService(),
                (CameraComponent) edu.getComponent(ComponentType.Camera), edu.getMediaService());
        previewView.setPresenter(previewPresenter);
        addApp(previewView, previewView::destroy, previewPresenter::destroy);

        // mic countdown
        MicControlView micControlView = new MicControlView(this, groupManager);
        // These dialog-style modules are not placed in appControl. Only their view and presenter
        // destroys are recorded.
        MicControlPresenter micControlPresenter = new MicControlPresenter();
        micControlView.setPresenter(micControlPresenter);
        releases.add(micControlView::destroy);
        releases.add(micControlPresenter::destroy);

        // "open the camera?"
        CameraControlView cameraControlView = new CameraControlView(this, groupManager);
        CameraControlPresenter cameraControlPresenter = new CameraControlPresenter();
        cameraControlView.setPresenter(cameraControlPresenter);
        releases.add(cameraControlView::destroy);
        releases.add(cameraControlPresenter::destroy);

        // fail dialogs
        FailHandleView failHandleView = new FailHandleView(this);
        FailHandlePresenter failHandlePresenter = new FailHandlePresenter(edu.getInteractiveService(),
                edu.getSuiteService(), edu.getWhiteboardService(), edu.getClassRoomService());
        failHandleView.setPresenter(failHandlePresenter);
        releases.add(failHandleView::destroy);
        releases.add(failHandlePresenter::destroy);
        // Called at the end of createApps, so these modules also exist before the chat and the
        // later modules.
        createNoticeAndGoodsModules(edu);
    }

    /** The ads, coupons, goods panel, assistant's card and the links opened in the browser. */
    private void createNoticeAndGoodsModules(Edu edu) {
        AdView adView = new AdView(this, groupManager);
        AdPresenter adPresenter = new AdPresenter((AdComponent) edu.getComponent(ComponentType.Ad),
                edu.getLauncher().getToken());
        adView.setPresenter(adPresenter);
        CouponView couponView = new CouponView(this, groupManager);
        CouponPresenter couponPresenter = new CouponPresenter(edu.getSuiteService(), edu.getLauncher(),
                edu.getCourseService());
        couponView.setPresenter(couponPresenter);
        GoodsView goodsView = new GoodsView(this, groupManager);
        GoodsPresenter goodsPresenter = new GoodsPresenter(edu.getInteractiveService(), edu.getLauncher());
        goodsView.setPresenter(goodsPresenter);
        BrowserView browserView = new BrowserView(this);
        BrowserPresenter browserPresenter = new BrowserPresenter();
        browserView.setPresenter(browserPresenter);
        AssistPresenter assistPresenter = new AssistPresenter(edu.getSuiteService(), edu.getLauncher(), this,
                groupManager);
        // None of these is added to appControl or committed as a fragment here. The list records a
        // view-then-presenter destroy pair for the ad, coupon, goods and browser modules, plus the
        // assistant presenter's destroy alone.
        releases.addAll(Arrays.asList(adView::destroy, adPresenter::destroy, couponView::destroy,
                couponPresenter::destroy, goodsView::destroy, goodsPresenter::destroy, browserView::destroy,
                browserPresenter::destroy, assistPresenter::destroy));
    }

    /**
     * The app area and the releases list stay in step: every app in appControl has both of its
     * destroys queued.
     */
    private void addApp(AppView view, Runnable destroyView, Runnable destroyPresenter) {
        appControl.add(view);
        releases.add(destroyView);
        releases.add(destroyPresenter);
    }

    private void leaveClass() {
        // Cleared first, so touch dispatch and image results stop reaching modules that are about
        // to be destroyed.
        gesturePresenter = null;
        whiteboardControlView = null;
        // Runs in insertion order: apps, chat, interactions, modules, then bars.
        for (Runnable release : releases) {
            release.run();
        }
        // Cleared so the next enterClass starts from an empty list and nothing is destroyed twice.
        releases.clear();
        // appControl is null when entering failed or the class was already left; then there is no
        // layout to take down.
        if (appControl != null) {
            appControl.release();
            ((ViewGroup) findViewById(R.id.lc_edu_apps)).removeAllViews();
            // groupManager is set in the same enterClass step as appControl, so it is non-null
            // whenever appControl is.
            groupManager.release();
            appControl = null;
            // The quit dialog was bound to the old groupManager, so it is dropped and rebuilt the
            // next time it is needed.
            quitDialog = null;
        }
        // Runs on every leave, including the path where entering failed.
        Edu.INSTANCE.uninit();
    }

    private void release() {
        if (!released) {
            // Set before any work, so the onDestroy that follows a finish, or a second finish,
            // does nothing.
            released = true;
            EventBus.getDefault().unregister(this);
            PayResultBroadcastHandler.unregister(this);
            leaveClass();
        }
    }

    @Override
    public void finish() {
        // The class is left as soon as finishing starts, not only once onDestroy arrives.
        release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen's resume and stop reach other code only as these events.
        EventBus.getDefault().post(new OnEduActivityEvent(ActivityEvent.RESUME));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new OnEduActivityEvent(ActivityEvent.STOP));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly. It posts the event that shows the quit dialog;
        // that dialog's positive button posts QuitClassEvent, which finishes.
        EventBus.getDefault().post(new ConfirmQuitClassEvent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenOrientation turned = orientationOf(newConfig);
        // Acts only on a real change, and only while a class is built; appControl is null between
        // leaving and re-entering.
        if (turned != orientation && appControl != null) {
            applyOrientation(turned);
        }
    }

    private static ScreenOrientation orientationOf(Configuration config) {
        // Anything not landscape, including an undefined orientation, counts as portrait.
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenOrientation.Landscape : ScreenOrientation.Portrait;
    }

    /** Lays the class out for the orientation at once, before the screen has turned. */
    private void applyOrientation(ScreenOrientation turned) {
        // Recorded before the event goes out, so a handler that compares against orientation sees
        // the new value.
        orientation = turned;
        ViewLayout.setOrientation(turned);
        appControl.setOrientation(turned);
        EventBus.getDefault().post(new OnScreenOrientationChangedEvent(turned));
    }

    public void onEventMainThread(ChangeScreenOrientationEvent event) {
        // Requests the rotation, then lays out at once. When onConfigurationChanged arrives later,
        // orientation already matches, so it does nothing.
        setRequestedOrientation(event.getOrientation() == ScreenOrientation.Landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (event.getOrientation() != orientation && appControl != null) {
            applyOrientation(event.getOrientation());
        }
    }

    public void onEventMainThread(ConfirmQuitClassEvent event) {
        // Built once per entry. Integer.MAX_VALUE gives it the highest possible priority within
        // groupManager.
        if (quitDialog == null) {
            quitDialog = new GroupDialog(this, R.style.lc_dialog_fullscreen_dim);
            quitDialog.setGroupManager(groupManager);
            quitDialog.setGroupPriority(Integer.MAX_VALUE);
            new CommonDialogView.Builder(quitDialog)
                    .setLayout(R.layout.lc_dlg_common)
                    .setMessage("确定要退出课堂吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("退出", (dialog, which) -> EventBus.getDefault().post(new QuitClassEvent()))
                    .setCancelable(true)
                    .create();
        }
        // Shown on each back press; the same instance is reused until leaveClass drops it.
        quitDialog.show();
    }

    public void onEventMainThread(QuitClassEvent event) {
        // finish runs release, which leaves the class before the screen closes.
        finish();
    }

    /** Leaves the class and enters it again, on this screen. */
    public void onEventMainThread(ReenterClassEvent event) {
        // Ignored after release. Otherwise the class is torn down and built again in this
        // activity, keeping the current orientation; if entering fails, the screen closes.
        if (!released) {
            leaveClass();
            if (!enterClass()) {
                finish();
            }
        }
    }

    public void onEventMainThread(OpenActionEvent event) {
        IntentUtils.openUrl(this, event.action);
    }

    /** The assistant's card: its QR code, opened for the user to scan in WeChat. */
    public void onEventMainThread(OpenAssistMiniprogramEvent event) {
        IntentUtils.openUrl(this, event.assistData.getWebchatQrcodeUrl());
    }

    /** The assistant's card has come after the login: show it. */
    public void onEventMainThread(ShowAssistEvent event) {
        // Replies to an event of type 0 with a new one of type 2. Every other type is left alone,
        // which keeps the reply from being handled again here.
        if (event.type == 0) {
            EventBus.getDefault().post(new ShowAssistEvent(2));
        }
    }

    public void onEventMainThread(ShowShareEvent event) {
        EduLauncher launcher = Edu.INSTANCE.getLauncher();
        // Does nothing when there is no launcher or it disables sharing. Otherwise a plain-text
        // share naming the course goes through the system chooser.
        if (launcher != null && launcher.isShareEnabled()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "正在直播：" + launcher.getCourseName());
            startActivity(Intent.createChooser(share, "分享直播"));
        }
    }

    /** The chat of the portrait pages: the discussion page, the consultation page and their text input. */
    private void createChat(Edu edu) {
        DiscussView discussView = new DiscussView();
        DiscussPresenter discussPresenter = new DiscussPresenter(edu.getLauncher(),
                (RoomChatComponent) edu.getComponent(ComponentType.Chat),
                (ViewStateComponent) edu.getComponent(ComponentType.ViewState), edu.getSuiteService());
        discussView.setPresenter(discussPresenter);
        // Of the portrait pages, only the discussion page starts visible; the consultation and
        // teacher pages are added hidden.
        addPage(discussView, true, discussPresenter::destroy);

        ConsultationView consultationView = new ConsultationView();
        ConsultationPresenter consultationPresenter = new ConsultationPresenter(edu.getLauncher(),
                (AssistantComponent) edu.getComponent(ComponentType.Assistant),
                (ViewStateComponent) edu.getComponent(ComponentType.ViewState), edu.getMessageService());
        consultationView.setPresenter(consultationPresenter);
        addPage(consultationView, false, consultationPresenter::destroy);

        TextInputView textInputView = new TextInputView(this);
        TextInputPresenter textInputPresenter = new TextInputPresenter(edu.getMessageService());
        textInputView.setPresenter(textInputPresenter);
        // The text input is neither an app nor a fragment, so only its destroys are recorded.
        releases.add(textInputView::destroy);
        releases.add(textInputPresenter::destroy);
    }

    /** The teacher's interactions: the answer card, the check-in, team notices, the rank list, the teacher's page and its appraisal. */
    private void createInteractions(Edu edu) {
        AnswerCardView answerCardView = new AnswerCardView(this, groupManager);
        AnswerCardPresenter answerCardPresenter = new AnswerCardPresenter(
                (AnswerCardComponent) edu.getComponent(ComponentType.AnswerCard));
        answerCardView.setPresenter(answerCardPresenter);
        releases.add(answerCardView::destroy);
        releases.add(answerCardPresenter::destroy);

        SignInView signInView = new SignInView(this, groupManager);
        SignInPresenter signInPresenter = new SignInPresenter(edu.getInteractiveService());
        signInView.setPresenter(signInPresenter);
        releases.add(signInView::destroy);
        releases.add(signInPresenter::destroy);

        TeamView teamView = new TeamView(this);
        TeamPresenter teamPresenter = new TeamPresenter(edu.getInteractiveService());
        teamView.setPresenter(teamPresenter);
        releases.add(teamView::destroy);
        releases.add(teamPresenter::destroy);

        RankView rankView = new RankView(this, groupManager);
        RankPresenter rankPresenter = new RankPresenter((RankComponent) edu.getComponent(ComponentType.Rank));
        rankView.setPresenter(rankPresenter);
        releases.add(rankView::destroy);
        releases.add(rankPresenter::destroy);

        TeacherInfoView teacherInfoView = new TeacherInfoView();
        TeacherInfoPresenter teacherInfoPresenter = new TeacherInfoPresenter(edu.getLauncher(),
                (TeacherInfoComponent) edu.getComponent(ComponentType.TeacherInfo),
                (ViewStateComponent) edu.getComponent(ComponentType.ViewState));
        teacherInfoView.setPresenter(teacherInfoPresenter);
        addPage(teacherInfoView, false, teacherInfoPresenter::destroy);

        TeacherAppraiseView appraiseView = new TeacherAppraiseView(this, groupManager);
        TeacherAppraisePresenter appraisePresenter = new TeacherAppraisePresenter();
        appraiseView.setPresenter(appraisePresenter);
        releases.add(appraiseView::destroy);
        releases.add(appraisePresenter::destroy);
    }

    /** A portrait page; those not shown wait hidden until their presenter shows them. */
    private void addPage(Fragment page, boolean shown, Runnable destroyPresenter) {
        // Committed at once, with the hide in the same transaction.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(R.id.lc_edu_portrait_pages, page);
        (shown ? transaction : transaction.hide(page)).commitNowAllowingStateLoss();
        releaseFragment(page, destroyPresenter);
    }

    /**
     * The in-room modules: the landscape side panel and the button that brings it back, the
     * portrait-only views, the brightness and volume gesture, the bad-network warning.
     */
    private void createModules(Edu edu) {
        SlideView slideView = new SlideView();
        SlidePresenter slidePresenter = new SlidePresenter(appControl);
        slideView.setPresenter(slidePresenter);
        // The side panel is a fragment, while the button that brings it back wraps a view that
        // already exists in the layout. Both presenters are given the same appControl.
        addFragment(R.id.lc_edu_side, slideView, slidePresenter::destroy);

        SlideControlView slideControlView = new SlideControlView(findViewById(R.id.lc_edu_show_side));
        SlideControlPresenter slideControlPresenter = new SlideControlPresenter(appControl);
        slideControlView.setPresenter(slideControlPresenter);
        releases.add(slideControlView::destroy);
        releases.add(slideControlPresenter::destroy);

        PortraitLayoutView portraitLayoutView = new PortraitLayoutView(findViewById(R.id.lc_edu_portrait_page),
                findViewById(R.id.lc_edu_portrait_bar));
        PortraitLayoutPresenter portraitLayoutPresenter = new PortraitLayoutPresenter();
        portraitLayoutView.setPresenter(portraitLayoutPresenter);
        releases.add(portraitLayoutView::destroy);
        releases.add(portraitLayoutPresenter::destroy);

        GestureView gestureView = new GestureView(this);
        // Also held in the field, so dispatchTouchEvent can feed it touches.
        gesturePresenter = new GesturePresenter(this);
        gestureView.setPresenter(gesturePresenter);
        releases.add(gestureView::destroy);
        releases.add(gesturePresenter::destroy);

        SignalView signalView = new SignalView(this);
        SignalPresenter signalPresenter = new SignalPresenter();
        signalView.setPresenter(signalPresenter);
        releases.add(signalView::destroy);
        releases.add(signalPresenter::destroy);

        SettingView settingView = new SettingView(this);
        SettingPresenter settingPresenter = new SettingPresenter(this,
                (CameraComponent) edu.getComponent(ComponentType.Camera),
                (MicComponent) edu.getComponent(ComponentType.Mic),
                (QualityComponent) edu.getComponent(ComponentType.Quality), edu.getSuiteService());
        settingView.setPresenter(settingPresenter);
        releases.add(settingView::destroy);
        releases.add(settingPresenter::destroy);

        // The whiteboard modules are built as part of the modules step, after the gesture and
        // setting modules.
        createWhiteboardModules(edu);
    }

    /**
     * The bars: the title (course, online count, notices, settings) and the action bar in
     * landscape; the toolbar over the stage and the control bar below it in portrait.
     */
    private void createBars(Edu edu) {
        // Each component is fetched once and shared by several bars; for example, signal goes to
        // both the title and the toolbar.
        CameraComponent camera = (CameraComponent) edu.getComponent(ComponentType.Camera);
        MicComponent mic = (MicComponent) edu.getComponent(ComponentType.Mic);
        SignalComponent signal = (SignalComponent) edu.getComponent(ComponentType.Signal);
        QualityComponent quality = (QualityComponent) edu.getComponent(ComponentType.Quality);
        CoursewareComponent courseware = (CoursewareComponent) edu.getComponent(ComponentType.Courseware);

        TitleView titleView = new TitleView();
        TitlePresenter titlePresenter = new TitlePresenter(edu.getCourseService(), camera, mic, signal,
                (SettingComponent) edu.getComponent(ComponentType.Setting),
                (NoticeComponent) edu.getComponent(ComponentType.Notice),
                (GoodsComponent) edu.getComponent(ComponentType.Goods), courseware, edu.getLauncher());
        titleView.setPresenter(titlePresenter);
        addFragment(R.id.lc_edu_title, titleView, titlePresenter::destroy);

        ActionBarView actionBarView = new ActionBarView();
        ActionBarPresenter actionBarPresenter = new ActionBarPresenter(mic,
                (AssistantComponent) edu.getComponent(ComponentType.Assistant),
                (RankComponent) edu.getComponent(ComponentType.Rank));
        actionBarView.setPresenter(actionBarPresenter);
        addFragment(R.id.lc_edu_action_bar, actionBarView, actionBarPresenter::destroy);

        ToolbarView toolbarView = new ToolbarView();
        ToolbarPresenter toolbarPresenter = new ToolbarPresenter(signal, quality, courseware, edu.getLauncher());
        toolbarView.setPresenter(toolbarPresenter);
        addFragment(R.id.lc_edu_toolbar, toolbarView, toolbarPresenter::destroy);

        ControlBarView controlBarView = new ControlBarView((ViewGroup) findViewById(R.id.lc_edu_portrait_bar));
        ControlBarPresenter controlBarPresenter = new ControlBarPresenter(
                (ViewStateComponent) edu.getComponent(ComponentType.ViewState));
        controlBarView.setPresenter(controlBarPresenter);
        releases.add(controlBarView::destroy);
        releases.add(controlBarPresenter::destroy);
        // Queued after the control bar's destroys, so the shared portrait bar container is emptied
        // last and a re-entry starts with it empty.
        releases.add(((ViewGroup) findViewById(R.id.lc_edu_portrait_bar))::removeAllViews);
    }

    /** The whiteboard's tools, the prompt to open them, and its page strip. */
    private void createWhiteboardModules(Edu edu) {
        // Held in the field so onActivityResult can pass it the picked images.
        whiteboardControlView = new WhiteboardControlViewL(this, findViewById(R.id.lc_edu_wb_control));
        WhiteboardControlPresenterL controlPresenter = new WhiteboardControlPresenterL(this,
                edu.getCourseService(), edu.getSuiteService(), edu.getWhiteboardService(),
                (WhiteboardComponent) edu.getComponent(ComponentType.Whiteboard));
        whiteboardControlView.setPresenter(controlPresenter);
        releases.add(whiteboardControlView::destroy);
        releases.add(controlPresenter::destroy);

        // The confirm prompt is a dialog in groupManager, not a fragment, so only its destroys are
        // recorded.
        WhiteboardControlView confirmView = new WhiteboardControlView(this, groupManager);
        WhiteboardControlPresenter confirmPresenter = new WhiteboardControlPresenter();
        confirmView.setPresenter(confirmPresenter);
        releases.add(confirmView::destroy);
        releases.add(confirmPresenter::destroy);

        WhiteboardThumbView thumbView = new WhiteboardThumbView();
        WhiteboardThumbPresenter thumbPresenter = new WhiteboardThumbPresenter(edu.getSuiteService(),
                edu.getWhiteboardService());
        thumbView.setPresenter(thumbPresenter);
        addFragment(R.id.lc_edu_wb_thumb, thumbView, thumbPresenter::destroy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image-pick result is passed on, and only while the control view exists. A
        // result that arrives after leaving the class is dropped.
        if (requestCode == WhiteboardControlViewL.REQUEST_IMAGES && whiteboardControlView != null) {
            whiteboardControlView.onImagesPicked(resultCode, data);
        }
    }

    /** Adds the module's fragment at once, so that its view exists when the class is laid out. */
    private void addFragment(int containerId, Fragment fragment, Runnable destroyPresenter) {
        // A queued commit would leave getView null when the orientation handler runs, and that
        // handler only detaches bars whose view exists.
        getFragmentManager().beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
        releaseFragment(fragment, destroyPresenter);
    }

    /** On release the fragment leaves the screen (unless the screen is gone already), then its presenter is destroyed. */
    private void releaseFragment(Fragment fragment, Runnable destroyPresenter) {
        releases.add(() -> {
            // Once the activity is destroyed the removal is skipped; the presenter destroy queued
            // next still runs.
            if (!isDestroyed()) {
                getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        });
        releases.add(destroyPresenter);
    }

    /** The portrait pages sit below the main app, and only in portrait. */
    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        View pages = findViewById(R.id.lc_edu_portrait_pages);
        ((ViewGroup.MarginLayoutParams) pages.getLayoutParams()).topMargin = ViewLayout.portraitTopMargin;
        boolean portrait = event.getOrientation() == ScreenOrientation.Portrait;
        // Hidden with GONE in landscape, so the pages take no space there.
        pages.setVisibility(portrait ? View.VISIBLE : View.GONE);
        findViewById(R.id.lc_edu_toolbar).getLayoutParams().height = ViewLayout.portraitTopMargin;
        // The bars of the other orientation are detached once they have their views: their
        // presenters leave them alone until they come back, and fill them again then.
        FragmentTransaction bars = getFragmentManager().beginTransaction();
        // In portrait the toolbar is attached and the title and action bar are detached; in
        // landscape it is the other way round. A bar for the other orientation whose view doesn't
        // exist yet is left untouched.
        for (int id : new int[] {R.id.lc_edu_title, R.id.lc_edu_action_bar, R.id.lc_edu_toolbar}) {
            Fragment bar = getFragmentManager().findFragmentById(id);
            if (bar != null && (id == R.id.lc_edu_toolbar) == portrait) {
                bars.attach(bar);
            } else if (bar != null && bar.getView() != null) {
                bars.detach(bar);
            }
        }
        // Committed at once, so the bars match the orientation before the handler returns.
        bars.commitNowAllowingStateLoss();
    }

    /** The fragments added while the screen was being created have their views now. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // appControl is null when entering failed and finish has already run; then there is
        // nothing to lay out.
        if (appControl != null) {
            applyOrientation(orientation);
        }
    }

    /** A drag on the landscape stage sets the brightness (left half) or the volume (right half). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only landscape touches go to the gesture presenter. The event always continues to super,
        // so the gesture never takes a touch away from the views.
        if (gesturePresenter != null && orientation == ScreenOrientation.Landscape) {
            gesturePresenter.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
