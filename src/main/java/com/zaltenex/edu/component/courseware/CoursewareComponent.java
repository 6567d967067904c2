/*
 * Fetches the lesson's courseware details on start and, on request, queues the file with the
 * system DownloadManager. onStart joins the EventBus and queries the server for the lesson id and
 * token on a background thread. A reply whose data holds a url is posted to the main thread, where
 * setCourseware stores name and url and announces that the download is visible. started guards
 * against a reply that lands after onStop. A DownloadCoursewareEvent arriving while started and
 * once url is known enqueues the download.
 */
package com.zaltenex.edu.component.courseware;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.courseware.message.DownloadCoursewareEvent;
import com.zaltenex.edu.component.courseware.message.OnCoursewareDownloadVisibleChangedEvent;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.network.http.HttpRequest;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The lesson's courseware: when the class's server names a file for the lesson, its download
 * shows, and asking for it hands the file to the system's download manager.
 */
public class CoursewareComponent extends BaseComponent {

    private static final String COURSEWARE_URL = "https://live-api.example/live/courseware";

    /**
     * Brings the background reply onto the main thread, where name and url are read by the event
     * handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set in onStart and cleared in onStop. Only setCourseware reads it.
     */
    private boolean started;
    private String name;
    private String url;

    @Override
    public ComponentType getType() {
        return ComponentType.Courseware;
    }

    @Override
    protected void onStart() {
        started = true;
        EventBus.getDefault().register(this);
        final EduLauncher launcher = getService(ServiceType.Launcher);
        // The request blocks, so it runs on its own thread instead of the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpRequest request = new HttpRequest.Builder().setUrl(COURSEWARE_URL).setMethod("GET")
                            .addParam("lessonId", launcher.getLessonId() + "")
                            .addParam("token", launcher.getToken())
                            .build();
                    final JSONObject data = new JSONObject(request.execute()).optJSONObject("data");
                    // Only a data object holding a url enables the download. A missing name
                    // becomes an empty string through optString.
                    if (data != null && data.has("url")) {
                        main.post(() -> setCourseware(data.optString("name"), data.optString("url")));
                    }
                } catch (Exception e) {
                    // Any failure, from the network to bad JSON, is only logged, and the download
                    // stays hidden.
                    CLog.e("LC:CoursewareComponent", "get courseware fail: " + e);
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        started = false;
        EventBus.getDefault().unregister(this);
    }

    private void setCourseware(String name, String url) {
        // A reply arriving after onStop is dropped, so nothing is posted for a stopped component.
        if (started) {
            this.name = name;
            this.url = url;
            EventBus.getDefault().post(new OnCoursewareDownloadVisibleChangedEvent(true));
        }
    }

    public boolean isDownloadVisible() {
        // Visible as soon as a url has been stored; nothing in this class clears it.
        return url != null;
    }

    public void onEventMainThread(DownloadCoursewareEvent event) {
        // A request before the url is known does nothing.
        if (url == null) {
            return;
        }
        // The file lands in the public Downloads folder under the courseware name. A notification
        // shows while it runs and after it completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager downloads = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloads.enqueue(request);
    }
}
