/*
 * Sets up and tears down one live-classroom session around a single shared instance. init reads an
 * EduLauncher from the Intent, loads native libraries, and then builds metrics, classroom, course,
 * media, suite, interactive, whiteboard and IM services and a component manager, in that order.
 * Only a successful classroom entry joins the media room and logs the other services in. Suite,
 * whiteboard, media and classroom callbacks become EventBus events and shared flags, and a delayed
 * handler message falls back to whiteboard data when suite login fails. uninit releases everything
 * in a fixed order so that a later init starts fresh.
 */
package com.zaltenex.edu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.classroom.ClassRoomListener;
import com.zaltenex.classroom.ClassRoomListenerImpl;
import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.classroom.LiveProperty;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.common.message.OnAppUsingEvent;
import com.zaltenex.edu.base.component.ComponentManager;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.component.IComponent;
import com.zaltenex.edu.base.service.IServiceGetter;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.camera.message.OnClassPermissionChangedEvent;
import com.zaltenex.edu.component.chat.model.SmileysUtils;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.component.handup.message.OnClassroomBehaviorBegin;
import com.zaltenex.edu.component.handup.message.OnClassroomBehaviorEnd;
import com.zaltenex.edu.component.handup.message.OnHandUpStudentChangedEvent;
import com.zaltenex.edu.component.log.Path;
import com.zaltenex.edu.service.growth.event.OnCourseInfoEvent;
import com.zaltenex.edu.component.message.message.ReLoginIMEvent;
import com.zaltenex.edu.component.robot.message.OnRobotNumberUpdateEvent;
import com.zaltenex.edu.module.activity.message.RetryClassEvent;
import com.zaltenex.edu.module.feedback.FeedbackCallback;
import com.zaltenex.edu.module.feedback.FeedbackController;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.growth.event.OnMediaFailEvent;
import com.zaltenex.edu.service.media.MediaListenerImpl;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.utils.FileUtils;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.zaltenex.im.IMListener;
import com.zaltenex.im.IMListenerImpl;
import com.zaltenex.im.IMLog;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.interactive.Course;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.metrics.MetricsEvent;
import com.zaltenex.metrics.MetricsListener;
import com.zaltenex.metrics.MetricsService;
import com.zaltenex.metrics.event.MediaEvent;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;
import com.facebook.soloader.SoLoader;
import com.lorlanex.android.highavailable.HighAvailable;
import com.lorlanex.android.highavailable.log.HALog;
import com.lorlanex.android.highavailable.log.HALogger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The single constant is the only instance, so every service field is null before init and again
 * after uninit, and every getter below can return null outside a session.
 */
public enum Edu {
    INSTANCE;

    /**
     * Only ever carries message 100, the delayed whiteboard fallback check set by scheduleRetry
     * and cleared by cancelRetry.
     */
    private Handler handler;

    private WhiteboardService whiteboardService;
    private WhiteboardListener whiteboardListener;
    private MessageService messageService;
    private IMListener imListener;
    private EduLauncher launcher;
    private ClassRoomService classRoomService;
    private ClassRoomListener classRoomListener;
    private MediaService mediaService;
    private MediaListenerImpl mediaListener;
    private SuiteService suiteService;
    private SuiteListener suiteListener;
    private CourseService courseService;
    private InteractiveService interactiveService;
    /**
     * initialized is set only at the end of a complete init and cleared at the start of uninit,
     * and it gates both methods.
     */
    private boolean initialized = false;
    /**
     * checkWhiteboardLogin acts only while both of these flags are true: whiteboardOpened is set
     * by the whiteboard open and close callbacks, and suiteLoginFailed is set by the suite login
     * result.
     */
    private boolean whiteboardOpened;
    private boolean suiteLoginFailed;

    private ComponentManager componentManager;
    /**
     * Empty means not yet derived. Because the instance outlives uninit, the first derived path is
     * reused by every later session.
     */
    private String whiteboardCacheDir = "";
    private String metricsWhiteboardDir = "";

    /**
     * Stays null when the launcher's plugin class cannot be instantiated, and the token-expiry
     * path checks for that.
     */
    private ILivePlugin livePlugin;

    /**
     * Routes message code 100 to checkWhiteboardLogin on the owning Edu and ignores every other
     * code.
     */
    private static class MyEventHandler extends WeakEventHandler<Edu> {
        @Override
        public void handleMessage(Edu edu, int msg) {
            switch (msg) {
                case 100: {
                    edu.checkWhiteboardLogin();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Runs once for the enum constant, so all sessions share this handler. setOwner binds the
     * handler to this instance so handleMessage receives it.
     */
    Edu() {
        handler = new MyEventHandler();
        ((MyEventHandler)handler).setOwner(this);
    }

    /**
     * Login needs a positive uid. A uid of 0 or below only logs a warning, and a later
     * ReLoginIMEvent runs this same check again.
     */
    private void loginIMService() {
        if (launcher.getAppUid() > 0) {
            messageService.login(
                    launcher.getAppUid(), launcher.getToken(),
                    launcher.getUserGrade(), launcher.getUserType()
            );
        } else {
            CLog.w("LC:Edu",
                    "app user uid is " + launcher.getAppUid()
                            + ", not login im service");
        }
    }

    /**
     * Called from initLivePlatform after classroom entry and from RetryClassEvent type 2. The null
     * check keeps it harmless when the service is absent.
     */
    private void loginInteractiveService() {
        CLog.i("LC:Edu", "loginInteractiveService");
        if (interactiveService != null) {
            interactiveService.login();
        }
    }

    /**
     * Passes the launcher's lesson id, and this method is only reached after initLivePlatform.
     */
    private void loginSuiteService() {
        CLog.i("LC:Edu", "loginSuiteService");
        if (suiteService != null) {
            suiteService.login(launcher.getLessonId());
        }
    }

    private void loginWhiteboardService() {
        CLog.i("LC:Edu", "loginWhiteboardService");
        if (whiteboardService != null) {
            whiteboardService.login();
        }
    }

    // After a failed suite login, re-derive the class state from the whiteboard in 10 seconds
    private void scheduleRetry() {
        // Removing first keeps at most one check pending, and each call restarts the 10000 ms
        // countdown. For example, a failure at t=0 followed by the whiteboard opening at t=3 s
        // makes the check run at t=13 s.
        if (handler != null) {
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 10000);
        }
    }

    /**
     * Called on suite login success, on whiteboard close and in uninit, so a stale fallback cannot
     * run after any of them.
     */
    private void cancelRetry() {
        if (handler != null) {
            handler.removeMessages(100);
        }
    }

    /**
     * The listener is detached before logout and uninit, and the fields are nulled last so that
     * getters and the component service getter then return null.
     */
    private void uninitClassRoomService() {
        if (classRoomService != null) {
            classRoomService.removeListener(classRoomListener);
            classRoomService.logout();
            classRoomService.uninit();
            classRoomListener = null;
            classRoomService = null;
        }
    }

    /**
     * Released before any service in uninit, because components were handed the services through
     * the getter.
     */
    private void uninitComponentManager() {
        if (componentManager != null) {
            componentManager.release();
            componentManager = null;
        }
    }

    private void uninitCourseService() {
        if (courseService != null) {
            CLog.i("LC:Edu", "uninitCourseService");
            courseService.release();
            courseService = null;
        }
    }

    private void uninitInteractiveService() {
        if (interactiveService != null) {
            CLog.i("LC:Edu", "uninitInteractiveService");
            interactiveService.uninit();
            interactiveService = null;
        }
    }

    private void leaveMetricsRoom() {
        MetricsService.getInstance().leaveRoom();
    }

    /**
     * Same pattern as the classroom teardown: remove the listener, release, then null both fields.
     */
    private void uninitMediaService() {
        CLog.i("LC:Edu", "uninitMediaService");
        if (mediaService != null) {
            mediaService.removeListener(mediaListener);
            mediaService.release();
            mediaListener = null;
            mediaService = null;
        }
    }

    /**
     * The IM listener is removed before logout and destroy, and both fields are then nulled.
     */
    private void uninitIMService() {
        if (messageService != null) {
            messageService.removeListener(imListener);
            messageService.logout();
            messageService.destroy();
            imListener = null;
            messageService = null;
        }
    }

    /**
     * The suite listener is removed before uninit, which also detaches the callbacks that drive
     * the class state.
     */
    private void uninitSuiteService() {
        if (suiteService != null) {
            CLog.i("LC:Edu", "uninitSuiteService");
            suiteService.removeListener(suiteListener);
            suiteService.uninit();
            suiteService = null;
            suiteListener = null;
        }
    }

    /**
     * The whiteboard listener is removed first, so open and close callbacks no longer change
     * whiteboardOpened during logout.
     */
    private void uninitWhiteboardService() {
        if (whiteboardService != null) {
            CLog.i("LC:Edu", "uninitWhiteboardService");
            whiteboardService.removeListener(whiteboardListener);
            whiteboardService.logout();
            whiteboardService.uninit();
            whiteboardListener = null;
            whiteboardService = null;
        }
    }

    /**
     * Delivered through EventBus only between register in init and unregister in uninit. It
     * re-runs the positive-uid check in loginIMService.
     */
    public void onEvent(ReLoginIMEvent event) {
        loginIMService();
    }

    /**
     * Uses the classroom service's context, so it must run after initClassRoomService. Each course
     * info received is reposted as an OnCourseInfoEvent.
     */
    private void initInteractiveService() {
        CLog.i("LC:Edu", "initInteractiveService");
        interactiveService = new InteractiveService();
        interactiveService.init(classRoomService.getCtx(),
                Path.getClassRoomPath(launcher.getAppId()));
        interactiveService.addListener(new InteractiveListenerImpl() {
            @Override
            public void onCourseInfo(Course course) {
                EventBus.getDefault().post(new OnCourseInfoEvent(course));
            }
        });
    }

    /**
     * The uid is set before init. The classroom context and path tie this service to the classroom
     * service created earlier in init.
     */
    private void initSuiteService() {
        CLog.i("LC:Edu", "initSuiteService");
        suiteService = new SuiteService();
        suiteService.setMyUid(launcher.getAppUid());
        suiteService.init(
                classRoomService.getCtx(),
                Path.getClassRoomPath(launcher.getAppId()),
                launcher.getOrgId(),
                launcher.getAppId(),
                180
        );
        // These callbacks touch the interactive, course and media services directly. That works
        // because suite login is only triggered from initLivePlatform, which runs after init has
        // created all of them.
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean success, int reason, String msg) {
                // Success clears the failure flag and any pending fallback. A teacher uid of 0
                // means the course is inactive and the class state is Before, while a positive uid
                // means active and On.
                if (success) {
                    suiteLoginFailed = false;
                    cancelRetry();
                    long teacherUid = suiteService.getTeacherUid();
                    CLog.i("LC:Edu",
                            "suite login success, teacher uid: " + teacherUid);
                    interactiveService.setTeacherUid(teacherUid);
                    courseService.setTeacherUid((int) teacherUid);
                    courseService.setActive(teacherUid == 0 ? false : true);
                    mediaService.setVrTeacherUids(suiteService.getVrTeacherUids());
                    if (teacherUid > 0) {
                        // Teacher in
                        EventBus.getDefault().post(
                                new OnClassStateChangedEvent(ClassState.On)
                        );
                    } else {
                        EventBus.getDefault().post(
                                new OnClassStateChangedEvent(ClassState.Before)
                        );
                    }
                } else {
                    CLog.w("LC:Edu",
                            "suite login fail, reason: " + reason);
                    // Only the first failure in a row schedules the fallback. Repeated failures do
                    // not push the pending check back, and only a success resets the flag.
                    if (!suiteLoginFailed) {
                        suiteLoginFailed = true;
                        scheduleRetry();
                    }
                }
            }

            @Override
            public void onClassBegin(long teacherUid) {
                CLog.i("LC:Edu",
                        "suite class begin, teacher uid: " + teacherUid);
                interactiveService.setTeacherUid(teacherUid);
                courseService.setTeacherUid((int) teacherUid);
                courseService.setActive(true);
                mediaService.setVrTeacherUids(suiteService.getVrTeacherUids());
                EventBus.getDefault().post(
                        new OnClassStateChangedEvent(ClassState.On)
                );
            }

            @Override
            public void onClassEnd(int reason) {
                CLog.i("LC:Edu", "suite class end");
                courseService.setActive(false);
                EventBus.getDefault().post(
                        new OnClassStateChangedEvent(ClassState.After)
                );
            }

            @Override
            public void onRobotUpdate(boolean available, int count) {
                // An unavailable robot update is reported as a count of 0, whatever count arrived
                // with it.
                if (!available) {
                    count = 0;
                }
                EventBus.getDefault().post(new OnRobotNumberUpdateEvent(count));
            }

            @Override
            public void onClassPermissionUpdate(int permission, boolean available) {
                CLog.i("LC:Edu",
                        "type："+permission+",permission:"+available);
                EventBus.getDefault().post(
                        new OnClassPermissionChangedEvent(permission, available)
                );
            }

            @Override
            public void onHandupStudentUpdate(List<Long> uids) {
                EventBus.getDefault().post(
                        new OnHandUpStudentChangedEvent(uids)
                );
            }

            // Uploads the logs under the tag the suite sent and answers the suite with whether the
            // upload succeeded.
            @Override
            public void onFetchLog(final String fetchTag) {
                FeedbackController.uploadLogs(new FeedbackCallback() {
                    @Override
                    public void onResult(boolean successful) {
                        suiteService.requestFetchLogResp(successful);
                    }
                }, fetchTag);
            }

            @Override
            public void onClassroomBehaviorBegin(int type) {
                EventBus.getDefault().post(
                        new OnClassroomBehaviorBegin(type)
                );
            }

            @Override
            public void onClassroomBehaviorEnd(int type) {
                EventBus.getDefault().post(
                        new OnClassroomBehaviorEnd(type)
                );
            }

            @Override
            public void onTeachingAppUse(int appId) {
                // Ignored while the course is inactive, which is the case before a teacher is
                // known and after onClassEnd.
                if(!courseService.isActive()){
                    return;
                }
                CLog.i("LC:Edu", "onTeachingAppUse appId : "+appId);
                // An app id of 0 is treated as the whiteboard. The teacher camera or desktop
                // switches the main display to Teacher, the whiteboard switches it to Other, and
                // any other id only posts OnAppUsingEvent.
                if(appId == 0){
                    appId = AppId.WHITEBOARD;
                }
                CLog.i("LC:Edu", "appId : "+appId);
                EventBus.getDefault().post(
                        new OnAppUsingEvent(appId)
                );
                if(appId == AppId.TEACHER_CAMERA || appId == AppId.TEACHER_DESKTOP){
                    EventBus.getDefault().post(
                            new ChangeMainDisplayEvent(AppType.Teacher)
                    );
                }else if(appId == AppId.WHITEBOARD){
                    EventBus.getDefault().post(
                            new ChangeMainDisplayEvent(AppType.Other)
                    );
                }
            }
        };
        suiteService.addListener(suiteListener);
    }

    public ILivePlugin getLivePlugin() {
        return livePlugin;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public MediaService getMediaService() {
        return mediaService;
    }

    public SuiteService getSuiteService() {
        return suiteService;
    }

    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    /**
     * A null or empty nickname is sent as "". The course service gets the name before the
     * classroom login is requested.
     */
    protected void loginClassRoom() {
        String nickname = StringUtils.isEmpty(launcher.getNickName()) ?
                "" : launcher.getNickName();
        if (courseService != null) {
            courseService.setMyName(nickname);
        }
        if (classRoomService != null) {
            classRoomService.login(launcher.getToken(),
                    nickname, launcher.getLoginExtra());
        }
    }

    /**
     * Fallback for a failed suite login: the class state, teacher uid and main display are taken
     * from the whiteboard and the media renderers instead. It runs from the handler message and
     * does nothing unless the suite has failed and the whiteboard is open.
     */
    public void checkWhiteboardLogin() {
        if (suiteLoginFailed && whiteboardOpened) {
            long teacherUid = whiteboardService.getTeacherUid();
            if(teacherUid > 0){
                List<Long> vedioRenderUids = mediaService.getVideoRenderUids();
                // Walking backwards keeps the indices of unvisited entries stable while removing.
                // For example, [5,7,5] with teacher 5 removes index 1 and leaves [5,5]. A teacher
                // uid of 0 skips this filter.
                for(int i=vedioRenderUids.size()-1;i>=0;i--){
                    if(vedioRenderUids.get(i) !=teacherUid){
                        vedioRenderUids.remove(i);
                    }
                }
            }
            int appId;
            // With a teacher uid of 0 this asks whether uid 0 is rendering, and the answer decides
            // between camera and whiteboard.
            if(mediaService.isVideoRendering(teacherUid)){
                appId = AppId.TEACHER_CAMERA;
                // In the camera case two OnAppUsingEvents are posted, WHITEBOARD here and
                // TEACHER_CAMERA further down, in that order.
                EventBus.getDefault().post(
                        new OnAppUsingEvent(AppId.WHITEBOARD)
                );
            }else{
                appId = AppId.WHITEBOARD;
            }
            CLog.i("LC:Edu", "suite login fial whitboard  teacheruid: " +
                    teacherUid +",appid:"+appId);
            interactiveService.setTeacherUid(teacherUid);
            courseService.setTeacherUid((int) teacherUid);
            // Mirrors the suite success path: a teacher uid of 0 makes the course inactive and
            // leads to the Before state below.
            courseService.setActive(teacherUid == 0 ? false : true);
            EventBus.getDefault().post(
                    new OnAppUsingEvent(appId)
            );
            if (teacherUid > 0) {
                // Teacher in
                EventBus.getDefault().post(
                        new OnClassStateChangedEvent(ClassState.On)
                );
            } else {
                EventBus.getDefault().post(
                        new OnClassStateChangedEvent(ClassState.Before)
                );
            }
            if(appId == AppId.TEACHER_CAMERA){
                EventBus.getDefault().post(
                        new ChangeMainDisplayEvent(AppType.Teacher)
                );
            }else if(appId == AppId.WHITEBOARD){
                EventBus.getDefault().post(
                        new ChangeMainDisplayEvent(AppType.Other)
                );
            }

        }
    }

    /**
     * Synchronized with init, so the two cannot interleave, and it returns at once when no session
     * is up. EventBus is unregistered first so no retry event reaches a service being released.
     */
    public synchronized void uninit() {
        CLog.i("LC:Edu", "uninit begin");
        if (!initialized) {
            return;
        }
        initialized = false;
        liveTokenRefreshed=false;
        livePlatformChanging=false;
        EventBus.getDefault().unregister(this);
        FeedbackController.enable();
        uninitComponentManager();
        // The classroom service is released last, since whiteboard, interactive and suite were
        // built on its handle or context.
        uninitIMService();
        uninitWhiteboardService();
        uninitInteractiveService();
        uninitSuiteService();
        uninitMediaService();
        uninitCourseService();
        uninitClassRoomService();
        leaveMetricsRoom();
        // Clearing the pending message and both flags means no fallback from this session can act
        // in the next one.
        cancelRetry();
        suiteLoginFailed = false;
        whiteboardOpened = false;
        CLog.i("LC:Edu", "uninit end");
        // The log is closed last so the end message above is still written.
        CLog.close();
    }

    /**
     * A retry type of 1 re-runs the suite login and 2 the interactive login, and any other value
     * is ignored. suiteService is set here because the event only arrives while registered, which
     * is between init and uninit.
     */
    public void onEvent(RetryClassEvent event) {
        switch (event.retryType) {
            case 1:
                suiteService.retryLogin();
                break;

            case 2:
                loginInteractiveService();
                break;

            default:
                break;
        }
    }

    public CourseService getCourseService() {
        return courseService;
    }

    public InteractiveService getInteractiveService() {
        return interactiveService;
    }

    public EduLauncher getLauncher() {
        return launcher;
    }

    /**
     * Creates the media directory if needed and gives the service the application context rather
     * than the passed one.
     */
    private void initMediaService(Context context) {
        String mediaFilePath = Path.getMediaPath(launcher.getAppId());
        File dir = new File(mediaFilePath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        CLog.i("LC:Edu", "initMediaService");
        mediaService = new MediaService();
        mediaService.init(
                context.getApplicationContext(),
                mediaFilePath
        );

        mediaListener = new MediaListenerImpl() {
            @Override
            public void onJoinRoomSuccess(String channel, String uid, int elapsed) {
                CLog.i("LC:Edu",
                        "onJoinRoomSuccess : channel : "+channel +",uid : "+uid +",elapsed : "+elapsed);

            }

            // Skipped during a platform switch or after the classroom is released. Otherwise it
            // records whether upload must restart, which onUpdateLiveToken later reads, and
            // requests a token with false, whereas a platform change requests with true.
            @Override
            public void onLiveTokenRefresh(boolean isNeedReStartUpload) {
                if(!livePlatformChanging && classRoomService != null){
                    liveTokenRefreshed = isNeedReStartUpload;
                    classRoomService.refreshLiveToke(false);
                }

            }
        };
        mediaService.addListener(mediaListener);
    }

    /**
     * Creates the metrics directory, derives the whiteboard cache path, initializes metrics,
     * installs the listener and then enters the metrics room with launcher and device details.
     */
    private void initMetrics(final Context context, String file) {
        File dir = new File(file);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        // Derived once as <cacheDir>/whiteboard, the same default that initWhiteboardService uses
        // for whiteboardCacheDir.
        if (TextUtils.isEmpty(metricsWhiteboardDir)) {
            metricsWhiteboardDir = context.getCacheDir().getAbsolutePath() +
                    File.separator + "whiteboard";
        }
        File wbCacheDir = new File(metricsWhiteboardDir);
        if (!wbCacheDir.isDirectory()) {
            wbCacheDir.mkdirs();
        }

        MetricsService.getInstance().init(file, metricsWhiteboardDir,
                launcher.getAppId(),launcher.getAppVersion(), "1.1.0");
        // Status text comes from DevSettingInfo. A metrics warning uploads the logs and only logs
        // whether the upload worked.
        MetricsService.getInstance().setMetricsListener(new MetricsListener() {
            @Override
            public String getSystemStatus() {
                return DevSettingInfo.getInstance().getSystemStatus();
            }

            @Override
            public void onWarnning() {
                FeedbackController.uploadLogs(new FeedbackCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            CLog.i("LC:Edu",
                                    "metrics onWarnning uploadinclass success");
                        } else {
                            CLog.i("LC:Edu",
                                    "metrics onWarnning uploadingclass fail");
                        }
                    }
                }, "metrics uplaod");
            }
        });
        // Runs during init, before the classroom exists, so metrics room data comes from the
        // launcher and device info alone.
        MetricsService.getInstance().enterRoom(launcher.getAppUid(),
                launcher.getNickName(), launcher.getRoomId(),
                launcher.getUserGrade(), launcher.getUserType(),
                launcher.getLessonId(), launcher.getCourseName(), launcher.getExtraInfo(),
                DevSettingInfo.getInstance().getDeviceModel(),
                DevSettingInfo.getInstance().getOsVersion(),
                DevSettingInfo.getInstance().getNetworkType(),
                DevSettingInfo.getInstance().getDeviceBrand(),
                DevSettingInfo.getInstance().getCpuInfo());
    }

    public ClassRoomService getClassRoomService() {
        return classRoomService;
    }

    /**
     * With config false only the context is set. With config true the uid and class id are
     * overwritten before apply.
     */
    protected void configureLauncher(Context context, boolean config
            , long classId, long uid) {
        launcher.setContext(context);
        if (config) {
            launcher.setAppUid(uid);
            launcher.setClassId(classId);
        }
        launcher.apply();
    }

    /**
     * Returns true at once when already initialized and false when the Intent has no launcher.
     * initialized becomes true only after every step succeeds, so a throw midway leaves it false
     * and a later call redoes everything.
     */
    public synchronized boolean init(Context context, Intent intent) {
        if (initialized) {
            return true;
        }

        // Each smiley load failure is only printed, and init carries on without the smileys.
        try {
            SmileysUtils.getInstance().load(context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        // The native libraries are loaded before any service object is created further down.
        SoLoader.init(context.getApplicationContext(), false);
        SoLoader.loadLibrary("hqwxbase");
        SoLoader.loadLibrary("hqwxclassroom");
        SoLoader.loadLibrary("hqwxwhiteboard");

        // The launcher arrives serialized under "KEY_LAUNCHER". Returning here happens before
        // EventBus registration, so there is nothing to undo.
        launcher = (EduLauncher) intent.getSerializableExtra("KEY_LAUNCHER");
        if (launcher == null) {
            Log.e("LC:Edu", "got null launcher");
            return false;
        }
        launcher.setContext((Context) null);
        // Any exception from instantiation leaves the plugin null instead of failing init.
        try {
            livePlugin = (ILivePlugin) launcher.getLivePluginClass().newInstance();
        } catch (Exception e) {
            livePlugin = null;
        }
        CLog.init(launcher.getAppId());

        // Every method of this logger has an empty body, so HighAvailable log calls produce no
        // output.
        HALog.setLogger(new HALogger() {
            @Override
            public void d(String tag, String msg) {
            }

            @Override
            public void i(String tag, String msg) {
            }

            @Override
            public void w(String tag, String msg) {
            }

            @Override
            public void e(String tag, String msg) {
            }
        });
        HighAvailable.init(context);
        HighAvailable.setConfig(launcher.getHighAvailableConfig());

        // Registered before the services exist, so RetryClassEvent and ReLoginIMEvent can arrive
        // as soon as init continues.
        EventBus.getDefault().register(this);
        CLog.i("LC:Edu", "Edu: 1.1.0, 180");
        CLog.i("LC:Edu", "EduSdk: 1.0.23-64, 64");
        CLog.i("LC:Edu", "Whiteboard: 1.0.22-62, 62");
        CLog.i("LC:Edu", "IM: 1.0.11-47-SNAPSHOT, 47");
        CLog.i("LC:Edu", "Launcher: " + launcher.toString());
        FeedbackController.init();
        ViewLayout.init(context);

        // Order matters: classroom comes before course, suite, interactive and whiteboard, which
        // take its context or handle, and the component manager comes last so its getter sees
        // every service.
        initMetrics(context, Path.getMetricsPath(launcher.getAppId()));
        initClassRoomService(context, Path.getClassRoomPath(launcher.getAppId()));

        // The third argument is the launcher nickname. It lands in initCourseService's parameter
        // named orgId and goes to courseService.init in that position.
        initCourseService(launcher.getCourseId(),launcher.getCourseName(), launcher.getNickName());
        initMediaService(context);
        initSuiteService();
        initInteractiveService();
        initWhiteboardService(context,
                Path.getWhiteboardPath(launcher.getAppId()), launcher.getAppUid());
        initMessageService(context, Path.getImPath(launcher.getAppId()));
        initComponentManager(context);
        initialized = true;

        CLog.i("LC:Edu", "init end");
        return true;
    }

    /**
     * Creates the IM directory, builds the service as a STUDENT, forwards each IM log level to the
     * same CLog level and attaches a listener with no overrides.
     */
    private void initMessageService(Context context, String path) {
        File wbCacheDir = new File(path);
        if (!wbCacheDir.isDirectory()) {
            wbCacheDir.mkdirs();
        }
        messageService = new MessageService(context,
                launcher.getOrgId(),
                launcher.getAppId(),
                launcher.getImAppKey(),
                RoleType.STUDENT, path, new IMLog() {
            @Override
            public void d(String tag, String msg) {
                CLog.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                CLog.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                CLog.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                CLog.e(tag, msg);
            }
        });

        imListener = new IMListenerImpl() {
        };
        messageService.addListener(imListener);
    }

    /**
     * Runs only on a successful classroom entry. It labels metrics with the platform and app id,
     * reports them, joins the media room, then logs in suite, whiteboard, IM and interactive in
     * that order, and passes a non-empty room name to the course service.
     */
    private void initLivePlatform(String roomName) {
        LiveProperty property = classRoomService.getCurLivePlatform();
        Map<String, String> label = new HashMap<>();
        label.put("media_platform", property.platform);
        label.put("media_appid", property.appId);
        MetricsService.getInstance().setGlobalLabel(label);
        MetricsEvent metricsEvent = MetricsEvent.create();
        metricsEvent.put(MediaEvent.Status.platform.APP_ID.getKey(),
                property.appId);
        metricsEvent.put(MediaEvent.Status.platform.APP_KEY.getKey(),
                property.appKey);
        metricsEvent.put(MediaEvent.Status.platform.PLATFORM_NAME.getKey(),
                property.platform);
        metricsEvent.report();
        CLog.i("LC:Edu","initLivePlatform:"+
                property.platform+","+property.appId+","+property.appKey);

        mediaService.setLivePlatform(property.platform);

        mediaService.joinRoom(roomName, String.valueOf(launcher.getRoomId()),
                String.valueOf(launcher.getAppUid()), property.appId, property.appKey);
        loginSuiteService();
        loginWhiteboardService();
        loginIMService();
        loginInteractiveService();
        String channelName = classRoomService.getRoomName();
        if(!StringUtils.isEmpty(channelName)){
            courseService.setRoomName(channelName);
        }
    }

    /**
     * liveTokenRefreshed is written by the media token callback and read in onUpdateLiveToken.
     * livePlatformChanging is true from a platform change until a successful switch, and uninit
     * resets both.
     */
    private boolean liveTokenRefreshed = false;
    private boolean livePlatformChanging =false;
    private void initClassRoomService(Context context, String path) {
        File wbCacheDir = new File(path);
        if (!wbCacheDir.isDirectory()) {
            wbCacheDir.mkdirs();
        }
        // The classroom is initialized with room, lesson, school key, org, sign key and device
        // identifiers, and init then registers the listener whose callbacks drive the rest of the
        // session.
        classRoomService = new ClassRoomService();
        long roomId = launcher.getRoomId();
        String shcoolKey = launcher.getAppId();
        int orgId = launcher.getOrgId();
        String sign_key = launcher.getSignKey();
        CLog.i("LC:Edu","initClassRoomService roomId : "+
                roomId+",appId:"+shcoolKey+",orgId:"+orgId
                +",versionName:1.1.0"
                +",deviceId:"+ DevSettingInfo.getInstance().getDeviceId() +
                ",maxAddress:"+DevSettingInfo.getInstance().getMacAddress() + ","
                + launcher.getExtraInfo());
        classRoomService.init(
                roomId,
                launcher.getLessonId(),
                path,
                shcoolKey,
                orgId,
                "1.1.0",
                sign_key,
                DevSettingInfo.getInstance().getDeviceId(),
                DevSettingInfo.getInstance().getMacAddress(),
                launcher.getExtraInfo());
        classRoomListener = new ClassRoomListenerImpl() {
            @Override
            public void onEnterClassroom(boolean success, String roomName) {
                CLog.i("LC:Edu","onEnterClassroom:"+success+","+roomName);
                if (success) {
                    initLivePlatform(roomName);
                }
            }

            @Override
            public void onSwitchLiveToken(int type, int code, String result) {
                CLog.i("LC:Edu","onSwitchLiveToken : "+type
                    +","+code+","+result);
                // Only type 0 with code 0 counts as success: media switches using the result and
                // current platform, and the changing flag clears. Any other pair posts
                // OnMediaFailEvent with code 6 and leaves the flag set, so media token refreshes
                // stay ignored until a later success or uninit.
                if(type == 0 && code == 0){
                    LiveProperty property = classRoomService.getCurLivePlatform();
                    mediaService.switchLivePlatform(result,property.platform,
                            String.valueOf(launcher.getAppUid()),
                            property.appId, property.appKey);
                    livePlatformChanging = false;
                }else{
                    EventBus.getDefault().
                            post(new OnMediaFailEvent(6,
                                    "老师切换了直播平台，需要重新进入"));
                }

            }

            @Override
            public void onLivePlatformChange(LiveProperty livePlatform) {
                // A null or empty platform is ignored. Otherwise the changing flag is set before
                // requesting a token with true.
                if(livePlatform != null && !StringUtils.isEmpty(livePlatform.platform)
                && classRoomService != null){
                    livePlatformChanging = true;
                    classRoomService.refreshLiveToke(true);
                }
            }

            @Override
            public void onUpdateLiveToken(byte[] token) {
                // The token bytes become a String in the platform default charset. Media rejoins
                // only for "agoralive" after a refresh that needed an upload restart, and
                // otherwise only renews; the flag is not cleared here.
                if(mediaService != null){
                    LiveProperty property = classRoomService.getCurLivePlatform();
                    if(liveTokenRefreshed && "agoralive".equals(property.platform)){
                        mediaService.joinRoom(new String(token), String.valueOf(launcher.getRoomId()),
                                String.valueOf(launcher.getAppUid()), property.appId, property.appKey);
                    }else {
                        mediaService.renewToken(new String(token));
                    }
                }
            }

            @Override
            public void onLogin(boolean success, int code, String msg) {
                // Code 1018 is handled as an expired token, as the log says. The cast requires the
                // Context given to init to be an EduActivity whenever a plugin is present.
                if (code == 1018) {
                    CLog.i("LC:Edu", "onLogin TokenExpired");
                    if (livePlugin != null) {
                        CLog.i("LC:Edu", "livePlugin update tokenExpired");
                        livePlugin.updateEduToken((EduActivity) context, false);
                    }
                }
            }

            @Override
            public void onNetStatusChanged(int code) {
                CLog.i("LC:Edu", "onNetStatusChanged:" + code);
            }
        };
        classRoomService.addListener(classRoomListener);
    }

    /**
     * Hands the course service the launcher and the classroom service, and then sets its uid from
     * the launcher cast to int.
     */
    private void initCourseService(String courseId, String courseName,String orgId) {
        CLog.i("LC:Edu", "initCourseService");
        courseService = new CourseService();
        courseService.init(launcher, orgId, courseName, courseId, classRoomService);
        courseService.setMyUid((int) launcher.getAppUid());
    }

    private void initWhiteboardService(Context context, String path, long uid) {
        CLog.i("LC:Edu", "initWhiteboardService");

        // The cache path is derived only once, as <cacheDir>/whiteboard, and is shared with later
        // sessions.
        if (TextUtils.isEmpty(whiteboardCacheDir)) {
            whiteboardCacheDir = context.getCacheDir().getAbsolutePath() +
                    File.separator + "whiteboard";
        }
        File wbCacheDir = new File(whiteboardCacheDir);
        if (!wbCacheDir.isDirectory()) {
            wbCacheDir.mkdirs();
        }

        whiteboardService = new WhiteboardService();
        File wbFileDir = new File(path);
        if (!wbFileDir.isDirectory()) {
            wbFileDir.mkdirs();
        }
        // Uses the classroom service's handle, so it must follow initClassRoomService.
        whiteboardService.init(path, whiteboardCacheDir, classRoomService.getClassroomService(), uid);
        whiteboardService.setBackgroundColor(0xff303031);
        whiteboardService.setDrawingType(9999);

        whiteboardListener = new WhiteboardListenerImpl() {
            @Override
            public void onLoginSuccess(String userId) {
                CLog.i("LC:Edu", "login whiteboard success");
            }

            @Override
            public void onWhiteboardClose() {
                whiteboardOpened = false;
                cancelRetry();
            }

            @Override
            public void onWhiteboardOpen() {
                // Opening the whiteboard after a suite failure schedules the fallback. Closing it
                // cancels the check and clears the flag.
                whiteboardOpened = true;
                if (suiteLoginFailed) {
                    scheduleRetry();
                }
            }

            @Override
            public void onWhiteboardEnableEditDidChange(int oldState, int newState) {
            }
        };
        whiteboardService.addListener(whiteboardListener);

        // Only the pause file's existence is checked, yet all three resource copies run on a new
        // thread when it is missing.
        if (!new File(whiteboardService.getAudioPausePath()).exists()) {
            new Thread() {
                @Override
                public void run() {
                    FileUtils.copyResourceToFile(App.getContext(), R.drawable.lc_content_type_audio_play, whiteboardService.getAudioPlayPath());
                    FileUtils.copyResourceToFile(App.getContext(), R.drawable.lc_content_type_audio_pause, whiteboardService.getAudioPausePath());
                    FileUtils.copyResourceToFile(App.getContext(), R.drawable.lc_content_type_video, whiteboardService.getVideoPath());
                }
            }.start();
        }

    }

    private void initComponentManager(Context context) {
        // Built once per session. The getter reads the fields at call time, so components see each
        // service's current value, including null after uninit.
        if (componentManager == null) {
            IServiceGetter serviceGetter = new IServiceGetter() {
                @Override
                public Object getService(ServiceType type) {
                    if (type == ServiceType.ClassRoom) {
                        return classRoomService;
                    } else if (type == ServiceType.Media) {
                        return mediaService;
                    } else if (type == ServiceType.IM) {
                        return messageService;
                    } else if (type == ServiceType.Suite) {
                        return suiteService;
                    } else if (type == ServiceType.Interactive) {
                        return interactiveService;
                    } else if (type == ServiceType.Course) {
                        return courseService;
                    } else if (type == ServiceType.Whiteboard) {
                        return whiteboardService;
                    } else if (type == ServiceType.Launcher) {
                        return launcher;
                    }
                    return null;
                }
            };
            componentManager = new ComponentManager(serviceGetter);
            componentManager.init(context);
        }
    }

    /**
     * Outside a session there is no manager, so this logs a warning and returns null.
     */
    public IComponent getComponent(ComponentType type) {
        if (componentManager != null) {
            return componentManager.getComponent(type);
        } else {
            CLog.w("LC:Edu", "ComponentManager is null");
            return null;
        }
    }
}
