/*
 * Queues image files for upload to a whiteboard slide endpoint and runs at most one background
 * upload at a time. upload() starts an UploadTask when none is running. Otherwise it appends the
 * path and listener to two parallel pending lists. Each finished task reports to its own listener
 * on the main thread and then calls startNextUpload. That method takes the head of both lists, or
 * clears uploadTask to mark the uploader idle. Tasks hold the uploader only weakly, so a collected
 * uploader ends the chain.
 */
package com.zaltenex.edu.module.whiteboardcontrol;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zaltenex.edu.CLog;
import com.zaltenex.ghost.network.http.ContentType;
import com.zaltenex.ghost.network.http.HttpRequest;
import com.zaltenex.ghost.utils.FileUtils;
import com.zaltenex.ghost.utils.HashUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ImageUploader {
    private long presenterId;
    private long channelId;
    private long subChannelId;
    /**
     * Non-null only while an upload is in flight; null means idle, so the next upload() call
     * starts at once instead of queueing.
     */
    private UploadTask uploadTask;
    /**
     * Parallel with pendingListeners: entry i of each belongs to the same request, so the two are
     * appended and removed together from the head.
     */
    private List<String> pendingPaths;
    private List<Listener> pendingListeners;
    private static class UploadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Weak so a running task does not keep the uploader alive; if it has been collected,
         * queued uploads are not started.
         */
        private WeakReference<ImageUploader> uploaderRef;
        private String filePath;
        private long presenterId;
        private long channelId;
        private long subChannelId;
        /**
         * Set only when the response contains the slide path marker; it stays null on empty hash,
         * IO error or any other response, and onPostExecute then reports failure.
         */
        private String uploadedPath;
        private Listener listener;

        public UploadTask(ImageUploader uploader, long presenterId, long channelId, long subChannelId, String filePath, Listener listener) {
            this.uploaderRef = new WeakReference<>(uploader);
            this.presenterId = presenterId;
            this.channelId = channelId;
            this.subChannelId = subChannelId;
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, so listeners may touch UI; the queue
            // advances after both success and failure.
            if (!TextUtils.isEmpty(uploadedPath)) {
                listener.onSucceed(filePath, uploadedPath);
            } else {
                listener.onFailed(filePath, "上传失败");
            }
            // 开启下一个上传任务
            ImageUploader uploader = uploaderRef.get();
            if (uploader != null) {
                uploader.startNextUpload();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String md5 = HashUtils.md5(filePath);
            // An empty hash ends the task without a request, which reaches the listener as a
            // failure.
            if (TextUtils.isEmpty(md5)) {
                return null;
            }
            try {
                HttpRequest.Builder builder = new HttpRequest.Builder();
                builder.setUrl("https://slides.example/whiteboard/servlet/whiteboard/SlideUpload");
                builder.setMethod("POST");
                builder.setContentType(ContentType.multipart_form_data);
                builder.addParam("channel_id", channelId + "");
                builder.addParam("subchannel_id", subChannelId + "");
                builder.addParam("md5", md5);
                builder.addParam("presenter_id", presenterId + "");
                // Presenter id joined with the current time in milliseconds, e.g. presenter 42 at
                // 1000 ms gives "42_1000".
                builder.addParam("session_id", presenterId + "_" + System.currentTimeMillis());
                builder.addFile("whiteboard", filePath);
                String response = builder.build().execute();
                CLog.i("ImageUploader", "image upload ret " + response);
                if (response.indexOf("slide_path=") >= 0) {
                    // Removes the marker and keeps the rest as the remote path, e.g.
                    // "slide_path=/s/a.png" becomes "/s/a.png".
                    uploadedPath = response.replace("slide_path=", "");
                }
            } catch (IOException e) {
                // Swallowed so the task still completes and onPostExecute can report failure and
                // start the next upload.
                CLog.e("ImageUploader", "upload fail: " + e.getMessage());
            }
            return null;
        }
    }

    public ImageUploader(long presenterId, long channelId, long subChannelId) {
        this.pendingPaths = new LinkedList<>();
        this.pendingListeners = new LinkedList<>();
        this.presenterId = presenterId;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
    }

    /**
     * Synchronized with startNextUpload so the idle check and the queue append cannot interleave
     * with a task handing over.
     */
    public synchronized void upload(String filePath, Listener listener) {
        // A file that cannot be resolved is dropped without calling the listener.
        if (FileUtils.getFile(filePath) == null) {
            return;
        }
        // 跳过已在等待的文件
        for (String path : pendingPaths) {
            // Exact string match against queued paths only; the path of the task currently running
            // is not checked.
            if (path.compareTo(filePath) == 0) {
                return;
            }
        }
        if (uploadTask == null) {
            uploadTask = new UploadTask(this, presenterId, channelId, subChannelId, filePath, listener);
            uploadTask.execute();
        } else {
            pendingPaths.add(filePath);
            pendingListeners.add(listener);
        }
    }

    /**
     * Called from onPostExecute; removing from both lists at index 0 keeps them aligned and
     * uploads in request order.
     */
    private synchronized void startNextUpload() {
        if (pendingPaths.size() > 0) {
            String path = pendingPaths.remove(0);
            Listener l = pendingListeners.remove(0);
            uploadTask = new UploadTask(this, presenterId, channelId, subChannelId, path, l);
            uploadTask.execute();
        } else {
            uploadTask = null;
        }
    }

    public interface Listener {
        void onSucceed(String filePath, String remotePath);
        void onProgress(String filePath,  long readLength, long total);
        void onFailed(String filePath, String reason);
    }
}
