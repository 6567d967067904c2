package com.lorlanex.android.tiku.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorlanex.android.tiku.common.message.VideoUploadMessage;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.utils.UserHelper;

import de.greenrobot.event.EventBus;

/**
 * Keeps the study time of the lesson a course screen plays: the screen hands it its
 * {@link TimeKeeper} (event VIDEO_ACTIVITY_PASS_DATA) and the lesson; on a pause the time counted
 * so far is saved in the user's watch record of that lesson.
 */
public class TimeKeeperService extends Service {

    private TimeKeeper timeKeeper;
    private int lessonId;

    public class KeeperInner extends Binder {
        public TimeKeeperService getService() {
            return TimeKeeperService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new KeeperInner();
    }

    public void onEventMainThread(VideoUploadMessage message) {
        if (message.type == VideoUploadMessage.Type.VIDEO_ACTIVITY_PASS_DATA) {
            timeKeeper = (TimeKeeper) message.getExtra("timekeeper");
            lessonId = (Integer) message.getExtra("lid");
        }
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void pause() {
        if (timeKeeper == null || lessonId == 0) {
            return;
        }
        timeKeeper.pause();
        TimeKeeperBean bean = timeKeeper.getTimeKeeperBean();
        if (bean != null && bean.getLesson_id() == lessonId) {
            TimeKeeperStorage.getInstance().save(bean, UserHelper.getUserId(this));
        }
    }
}
