/*
 * Decides whether teacher info should be shown by querying a lesson endpoint with the green live
 * lesson id, and posts TeacherInfoVisibleChangedEvent on EventBus when that decision flips. The id
 * comes from the launcher in onInit; if it is 0 there, the first OnCourseInfoEvent carrying a
 * nonzero id supplies it instead. The request runs on a new background thread, so the visibility
 * update and event post happen off the main thread.
 */
package com.zaltenex.edu.component.teacherinfo;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.teacherinfo.event.TeacherInfoVisibleChangedEvent;
import com.zaltenex.edu.service.growth.event.OnCourseInfoEvent;
import com.zaltenex.ghost.network.http.HttpRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 教师信息
 */
public class TeacherInfoComponent extends BaseComponent {

    private String appId;
    private String version;
    private int orgId;
    private long greenLiveLessonId;
    /**
     * Starts false, so a response without a teacher posts no event; only a flip from the current
     * value posts one.
     */
    private boolean teacherInfoShown = false;

    @Override
    public ComponentType getType() {
        return ComponentType.TeacherInfo;
    }

    public boolean isTeacherInfoShown() {
        return teacherInfoShown;
    }

    /** Without a lesson from the launcher, the course the interactive server gives names it. */
    public void onEventMainThread(OnCourseInfoEvent event) {
        // Zero means no lesson is known yet; once an id is set, later course events are ignored,
        // so at most one fetch starts per init whether the id came from the launcher or from an
        // event.
        if (greenLiveLessonId == 0) {
            greenLiveLessonId = event.getCourse().getGreenLiveLessonId();
            if (greenLiveLessonId != 0) {
                fetchTeacherInfo();
            }
        }
    }

    @Override
    protected void onInit() {
        EduLauncher eduLauncher = (EduLauncher) getService(ServiceType.Launcher);
        appId = eduLauncher.getAppId();
        version = eduLauncher.getAppVersion();
        orgId = eduLauncher.getOrgId();
        greenLiveLessonId = eduLauncher.getGreenLiveLessonId();

        // Registration lets onEventMainThread receive course events, which greenrobot EventBus
        // delivers on the main thread.
        EventBus.getDefault().register(this);

        if (greenLiveLessonId != 0) {
            fetchTeacherInfo();
        }
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
    }

    public long getGreenLiveLessonId() {
        return greenLiveLessonId;
    }

    private void fetchTeacherInfo() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpRequest.Builder builder = new HttpRequest.Builder();
                    builder.setUrl("https://api.example/mobile/v2/lessons/lessonByGreenLiveLessonId");
                    builder.setMethod("GET");
                    builder.addParam("_appid", appId);
                    builder.addParam("_os", "1");
                    builder.addParam("_v", version);
                    // The current time in milliseconds is sent as a decimal string.
                    builder.addParam("_t", System.currentTimeMillis() + "");
                    builder.addParam("org_id", orgId + "");
                    builder.addParam("platform", "app");
                    builder.addParam("greenLiveLessonId", greenLiveLessonId + "");
                    HttpRequest request = builder.build();

                    String resp = request.execute();
                    CLog.i("TeacherInfoComponent", "resp: " + resp);

                    // Visibility depends only on whether "data" has a "teacher" key, not its
                    // value: {"data":{"teacher":{}}} shows teacher info, while {"data":{}} or a
                    // body without "data" hides it.
                    JSONObject jsonObject = new JSONObject(resp);
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("teacher")) {
                            updateShowTeacherInfo(true);
                        } else {
                            updateShowTeacherInfo(false);
                        }
                    } else {
                        updateShowTeacherInfo(false);
                    }
                } catch (Exception e) {
                    // Network, parse or type failures are only logged, leaving teacherInfoShown
                    // unchanged and posting nothing.
                    CLog.e("TeacherInfoComponent", "get teacher info fail: " + e);
                }
            }
        }.start();
    }

    private void updateShowTeacherInfo(boolean shown) {
        CLog.i("TeacherInfoComponent", "updateShowTeacherInfo " + shown);
        // Posting only on change keeps repeated identical results from producing duplicate events.
        if (teacherInfoShown != shown) {
            teacherInfoShown = shown;
            EventBus.getDefault().post(new TeacherInfoVisibleChangedEvent(teacherInfoShown));
        }
    }
}
