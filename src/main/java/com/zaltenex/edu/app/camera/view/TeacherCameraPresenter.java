/*
 * Drives the teacher camera panel, which targets only the stream whose uid CourseService reports
 * as the teacher's. A stream start targets that uid and posts ShowVideoEvent on the default
 * EventBus; while the course is inactive it sets showPending instead, so the class-On event can
 * replay it. A teacher stream stop posts StopVideoEvent and clears the target. A SuiteListener,
 * registered in the constructor and removed in destroy, forwards local size changes for the
 * suite's teacher uid to the view and calls setRemoteVideoPos on the first positive size;
 * videoSized tracks that call so a stop can undo it.
 */
package com.zaltenex.edu.app.camera.view;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.app.camera.message.HideTeacherCamearViewEvent;
import com.zaltenex.edu.app.camera.message.ShowVideoEvent;
import com.zaltenex.edu.app.camera.message.StopVideoEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeacherCameraPresenter extends CameraPresenter {
    private SuiteService suiteService;
    private CourseService courseService;
    private SuiteListener suiteListener;
    /**
     * Set by a start that arrives while the course is inactive; the next class-On event clears it.
     */
    private boolean showPending;
    /**
     * True once a positive video size has been seen and setRemoteVideoPos(uid, true) applied;
     * reset when the teacher stream stops.
     */
    private boolean videoSized;

    public TeacherCameraPresenter(MediaService mediaService, CourseService courseService, SuiteService suiteService) {
        super(mediaService);
        videoSized = false;
        showPending = false;
        this.courseService = courseService;
        this.suiteService = suiteService;
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onVideoSizeChanged(boolean isLocal, long uid, int width, int height) {
                if (TeacherCameraPresenter.this.mediaService.isRenderEnabled()) {
                    CLog.i("TeacherCameraPresenter", "onVideoSizeChanged：" + isLocal + "," + uid + "," + width + "," + height + "," + TeacherCameraPresenter.this.suiteService.getTeacherUid());
                    // Only local size reports for the suite's teacher uid count, and 0x0 sizes are
                    // skipped; e.g. a first 640x480 calls setRemoteVideoPos once, and later sizes
                    // only update the view.
                    if (isLocal && uid == TeacherCameraPresenter.this.suiteService.getTeacherUid() && view != null) {
                        if (width > 0 && height > 0) {
                            boolean firstSet = !videoSized;
                            videoSized = true;
                            if (firstSet) {
                                TeacherCameraPresenter.this.mediaService.setRemoteVideoPos(uid, true);
                            }
                            view.onVideoSizeChange(width, height);
                        }
                    }
                }
            }
        };
        this.suiteService.addListener(suiteListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        suiteService.removeListener(suiteListener);
        // Destroy is single-use: suiteService is null afterwards.
        suiteListener = null;
        suiteService = null;
    }

    public void onEventMainThread(OnClassStateChangedEvent event) {
        if (event.getClassState() == ClassState.On) {
            long localTeacherUid = courseService.getTeacherUid();
            // Replays a start deferred while inactive: targets the teacher uid only if it is still
            // among the video uids, and clears showPending either way.
            if (showPending && localTeacherUid > 0) {
                showPending = false;
                List<Long> teacherUids = mediaService.getVideoUids();
                for (long allUid : teacherUids) {
                    if (allUid == localTeacherUid) {
                        setTargetUid(allUid);
                        EventBus.getDefault().post(
                                new ShowVideoEvent(true));
                        return;
                    }
                }
            }
        } else {
            // Any class state other than On clears the target.
            setTargetUid(0);
        }
    }

    @Override
    protected void onVideoStreamStart2(long uid) {
        if (!courseService.isActive()) {
            showPending = true;
        } else {
            long localTeacherUid = courseService.getTeacherUid();
            // Once the course is active, streams other than the teacher's are ignored.
            if (localTeacherUid > 0 && localTeacherUid == uid) {
                setTargetUid(uid);
                EventBus.getDefault().post(
                        new ShowVideoEvent(true));
                // Reapply the already known video size
                if (videoSized) {
                    mediaService.setRemoteVideoPos(uid, true);
                }
            }
        }
    }

    @Override
    protected void onVideoStreamStop2(long uid, boolean isOffline) {
        long localTeacherUid = courseService.getTeacherUid();
        // Ignore streams other than the teacher's
        if (localTeacherUid != uid) {
            return;
        }

        setTargetUid(0);
        EventBus.getDefault().post(new StopVideoEvent(true));
        // Clear the remote video position
        if (videoSized) {
            // Undoes the position set on the first size, so the next stream starts unsized.
            mediaService.setRemoteVideoPos(uid, false);
            videoSized = false;
        }
        if (view != null) {
            // A 0x0 size tells the view to forget its stored video dimensions.
            view.onVideoSizeChange(0, 0);
        }
        if (view != null && isOffline) {
            view.onReset();
        }
    }

    public void onEventMainThread(HideTeacherCamearViewEvent event) {
        // Hiding the teacher view only clears the target; no StopVideoEvent is posted.
        setTargetUid(0);
    }
}
