/*
 * Chooses which non-teacher video stream a student's camera panel plays, and shows that speaker's
 * nickname and an elapsed-play timer. CameraPresenter's stream start and stop callbacks pick a
 * target through setTargetUid, skipping the uid CourseService reports as the teacher's. A start
 * that arrives while the course is inactive is remembered in pendingStart and replayed when an
 * OnClassStateChangedEvent reports ClassState.On. OnCameraPreviewCreateEvent toggles
 * previewDisabled, which blocks new starts and clears the target. When video is shown,
 * MyEventHandler runs a timer that reposts itself every 300 ms, and the nickname is requested,
 * arriving through the ClassRoomListener that the constructor registers and destroy removes.
 */
package com.zaltenex.edu.app.camera.view;

import com.zaltenex.classroom.ClassRoomListener;
import com.zaltenex.classroom.ClassRoomListenerImpl;
import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.edu.CLog;
import com.zaltenex.edu.app.camera.message.OnCameraPreviewCreateEvent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.utils.TimeUtils;
import com.zaltenex.ghost.weak.WeakEventHandler;

import java.util.List;

public class StudentCameraPresenter extends CameraPresenter {
    private ClassRoomService classRoomService;
    private CourseService courseService;
    private ClassRoomListener classRoomListener;
    private MyEventHandler eventHandler;
    /**
     * Set when a non-teacher stream starts before the course is active; the class-On handler
     * consumes it once.
     */
    private boolean pendingStart = false;
    /**
     * Mirrors the show flag of the last OnCameraPreviewCreateEvent; while true, stream starts are
     * ignored.
     */
    private boolean previewDisabled;

    public StudentCameraPresenter(MediaService mediaService, CourseService courseService, ClassRoomService classRoomService) {
        super(mediaService);
        eventHandler = new MyEventHandler();
        eventHandler.setOwner(this);
        previewDisabled = false;

        this.courseService = courseService;
        this.classRoomService = classRoomService;
        // Nicknames requested in onVideoShown come back here and reach the view only if one is
        // attached.
        classRoomListener = new ClassRoomListenerImpl() {
            @Override
            public void onNickName(String name) {
                if (view != null) {
                    view.setName(name);
                }
            }
        };
        classRoomService.addListener(classRoomListener);
    }

    @Override
    protected void onVideoStreamStart2(long uid) {
        if (previewDisabled) {
            return;
        }
        // Teacher streams never become the student target; e.g. with teacher uid 7, a start for 7
        // is dropped, while a start for 12 targets 12, or sets pendingStart if the course is not
        // active.
        if (uid != courseService.getTeacherUid()) {
            try {
                if (courseService.isActive()) {
                    setTargetUid(uid);
                } else {
                    pendingStart = true;
                }
            } catch (Exception e) {
                CLog.i("StudentCameraPresenter", "onVideoStreamStart error" + e.getMessage());
            }
        }
    }

    @Override
    protected void onAppClosed() {
        // Clears the start time and any queued tick, so the next shown video counts from zero.
        eventHandler.resetTimer();
    }

    @Override
    public void destroy() {
        super.destroy();
        eventHandler.release();
        classRoomService.removeListener(classRoomListener);
    }

    public void onEventMainThread(OnCameraPreviewCreateEvent event) {
        previewDisabled = event.show;
        if (previewDisabled) {
            // Passing 0 leaves a target that onVideoShown's targetUid > 0 check treats as nothing
            // to play.
            setTargetUid(0);
        } else {
            // On re-enable, the first listed stream that is not the teacher's becomes the target;
            // nothing is chosen while the teacher uid is not positive.
            long localUid = courseService.getTeacherUid();
            if (localUid > 0) {
                List<Long> uids = mediaService.getVideoUids();
                for (Long uid : uids) {
                    if (uid != localUid) {
                        setTargetUid(uid);
                        if (view != null) {
                            view.updatePlaying(true);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onVideoStreamStop2(long uid, boolean isOffline) {
        // An offline stop clears the target whichever uid stopped.
        if (isOffline) {
            setTargetUid(0);
            if (view != null) {
                view.onReset();
            }
            return;
        }

        long localUid = courseService.getTeacherUid();
        // The teacher's stream is never the target, so its stop changes nothing.
        if (localUid == uid) {
            return;
        }

        List<Long> uids = mediaService.getVideoUids();
        int size = uids.size();
        // Clears the target when no streams remain, no teacher uid is known, or the only stream
        // left is the teacher's or the stopped one; e.g. uids [12] with 12 stopped gives 0.
        if (size <= 0 || localUid <= 0
                || (size == 1 && (uids.get(0) == localUid || uids.get(0) == uid))) {
            setTargetUid(0);
        } else {
            // e.g. teacher 7, uids [7, 12, 15], 12 stopped: 7 and 12 are skipped and 15 is chosen
            // if it is not local.
            for (long uid2 : uids) {
                // Switch to the first other stream that is neither excluded nor the stopped one
                if (!mediaService.isLocalUid(uid2)
                        && uid2 != localUid && uid2 != uid) {
                    setTargetUid(uid2);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(OnClassStateChangedEvent event) {
        if (event.getClassState() == ClassState.On) {
            long localTeacherUid = courseService.getTeacherUid();
            // Replays a start deferred by onVideoStreamStart2: the first stream other than the
            // teacher's is targeted, and pendingStart is cleared even if none is found.
            if (pendingStart && localTeacherUid > 0) {
                pendingStart = false;
                List<Long> teacherUids = mediaService.getVideoUids();
                for (long otherUid : teacherUids) {
                    if (otherUid != localTeacherUid) {
                        setTargetUid(otherUid);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onVideoShown() {
        // Starts or continues the elapsed-time ticker; the start time is kept until onAppClosed
        // resets it.
        eventHandler.updateTime();
        if (targetUid > 0) {
            // Only remote streams have their nickname fetched; the reply arrives through
            // classRoomListener.onNickName.
            if (mediaService.isRemoteStream(targetUid)) {
                classRoomService.getNickName(targetUid);
            }
        }
    }

    private static class MyEventHandler extends WeakEventHandler<StudentCameraPresenter> {
        /**
         * -1 means not started; the first updateTime after a reset sets it.
         */
        private long startTime = -1;

        public void resetTimer() {
            startTime = -1;
            removeMessages(104);
        }

        public void updateTime() {
            CameraPresenter presenter = getOwner();
            if (presenter == null) {
                return;
            }

            if (startTime < 0) {
                startTime = System.currentTimeMillis();
            }

            // e.g. started 65,000 ms ago, formatDuration receives 65000.
            String timeStr = TimeUtils.formatDuration(System.currentTimeMillis() - startTime);
            if (presenter.view != null) {
                presenter.view.setTime(timeStr);
                // Replacing any queued tick keeps a single 300 ms refresh loop; with no view
                // attached nothing is rescheduled, so the loop stops until the next updateTime
                // call.
                removeMessages(104);
                sendEmptyMessageDelayed(104, 300);
            }
        }

        @Override
        public void handleMessage(StudentCameraPresenter presenter, int what) {
            switch (what) {
                case 104:
                    updateTime();
                    break;
                default:
                    break;
            }
        }
    }
}
