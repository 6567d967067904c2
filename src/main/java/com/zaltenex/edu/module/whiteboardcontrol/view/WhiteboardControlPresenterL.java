/*
 * Connects the live-class suite and whiteboard services to a whiteboard control view through a
 * presenter. Listeners registered in the constructor pass permission lists, frame type, undo/redo
 * state and text-edit requests to the view while one is attached, and they reset the painting
 * state when the class ends. Painting-tool choices arrive as EventBus events and become
 * drawing-type codes on the whiteboard service. Picked images are compressed into a cache folder
 * and uploaded, and each batch becomes whiteboard frames once all its surviving images have URLs.
 * attachView replays the component's stored op lists, and destroy unregisters the listeners and
 * releases the handler.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.component.whiteboard.WhiteboardComponent;
import com.zaltenex.edu.component.whiteboard.model.PaintingState;
import com.zaltenex.edu.component.whiteboard.model.PaintingTool;
import com.zaltenex.edu.module.whiteboardcontrol.ImageUploader;
import com.zaltenex.edu.module.whiteboardcontrol.message.OnWhiteboardAppSlotChangedEvent;
import com.zaltenex.edu.module.whiteboardcontrol.message.UpdatePaintingStateEvent;
import com.zaltenex.edu.module.whiteboardcontrol.message.WhiteboardPermissionChangedEvent;
import com.zaltenex.edu.module.whiteboardthumb.message.OnWhiteboardThumbVisibleEvent;
import com.zaltenex.edu.module.whiteboardthumb.message.SetWhiteboardThumbVisibleEvent;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;

import de.greenrobot.event.EventBus;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WhiteboardControlPresenterL extends EventPresenter implements
        WhiteboardControlContractL.Presenter {
    /**
     * Holds the presenter weakly once setOwner runs at the end of the constructor, and delivers
     * the delayed permission toast.
     */
    private WeakEventHandler eventHandler = new MyEventHandler();
    private SuiteListener suiteListener;
    private WhiteboardListener whiteboardListener;
    private ImageUploader imageUploader;
    private MyImageUploaderListener imageUploaderListener;
    private Paint textPaint;
    /**
     * Read lazily on the first updateText call, together with textPaint.
     */
    float scaledDensity;
    /**
     * Destination folder for compressed images, fixed in the constructor under the external cache
     * or, failing that, the internal cache.
     */
    private String tmpDir;

    private Context context;
    private CourseService courseService;
    private WhiteboardComponent whiteboardComponent;
    private SuiteService suiteService;
    private WhiteboardService whiteboardService;

    private WhiteboardControlContractL.View view;
    /**
     * Last list received for who 1 and who 0 respectively; both are cleared to null when the class
     * ends.
     */
    private int[] controlAllowedOPList;
    private int[] paintingAllowedOPList;
    /**
     * Last value from onWhiteboardEnableEditDidChange, read later by showPermissionToast when the
     * delayed message fires.
     */
    private int enableEditState;
    private PaintingState defaultPaintingState = new PaintingState(false, PaintingTool.None);
    /**
     * Mutable current state; it changes only through update, so defaultPaintingState is copied
     * from, never shared.
     */
    private PaintingState paintingState = new PaintingState(false, PaintingTool.None);
    /**
     * Last type from onGoFrame, pushed to the view again on every updateControlOPList call.
     */
    private int frameType;

    /**
     * One map per compressed batch, from local path to uploaded URL, with an empty string until
     * that upload returns.
     */
    private List<LinkedHashMap<String, String>> pendingImageGroups = new ArrayList<>();

    public WhiteboardControlPresenterL(Context context, CourseService courseService,
                                       SuiteService suiteService,
                                       WhiteboardService whiteboardService,
                                       WhiteboardComponent whiteboardComponent) {
        this.context = context;
        // Init cache dir
        File cacheDirFile = context.getExternalCacheDir();
        if (cacheDirFile == null) {
            cacheDirFile = context.getCacheDir();
        }
        tmpDir = cacheDirFile.getAbsolutePath() + "/whiteboard/tmp";
        File tmpDirFile = new File(tmpDir);
        if (!tmpDirFile.exists()) {
            boolean res = tmpDirFile.mkdirs();
            // A failed mkdirs is only logged, and construction continues.
            if (!res) {
                CLog.e("LC:WhiteboardControlPresenterL", "cant't create cache dir");
            }
        }

        this.courseService = courseService;

        this.whiteboardComponent = whiteboardComponent;
        this.suiteService = suiteService;
        this.suiteListener = new SuiteListenerImpl() {
            @Override
            public void onClassEnd(int classId) {
                if (view != null) {
                    view.setWhiteboardControlVisible(-1, null);
                    // Only the view-attached case is reset here; the stored state copies the
                    // default and drawing is turned off on the service.
                    paintingState.update(defaultPaintingState);
                    view.setPaintingState(defaultPaintingState);
                    setPaintingTool(null);
                    controlAllowedOPList = null;
                    paintingAllowedOPList = null;
                }
            }
        };
        this.suiteService.addListener(suiteListener);

        this.whiteboardService = whiteboardService;
        this.whiteboardListener = new WhiteboardListenerImpl() {
            @Override
            public void onAllowedOPListChange(int who, int[] op) {
                // Op-list changes are ignored while the class start time is not positive.
                if (courseService.getClassStartTime() <= 0) {
                    return;
                }
                updateControlOPList(who, op);
            }

            @Override
            public void onGoFrame(String s, int type) {
                frameType = type;
                if (view != null) {
                    view.setFrameType(frameType);
                }
            }

            @Override
            public void onOPEnabledChange(int who, boolean enabled) {
                setUndoRedoEnabled(who, enabled);
            }

            @Override
            public void onWhiteboardEnableEditDidChange(int uid, int enableEdit) {
                if (courseService.getClassStartTime() <= 0) {
                    return;
                }
                // 通知白板组件状态已变更
                EventBus.getDefault().post(new WhiteboardPermissionChangedEvent(uid, enableEdit));

                // Store the state first, then debounce: dropping any pending message and posting a
                // new one 10 ms later turns a burst of changes into one toast that shows the final
                // state.
                enableEditState = enableEdit;
                eventHandler.removeMessages(101);
                eventHandler.sendEmptyMessageDelayed(101, 10);
            }

            @Override
            public void onEditText(int id, String frameId) {
                if (view != null) {
                    view.editText(id, frameId);
                }
            }
        };
        this.whiteboardService.addListener(whiteboardListener);

        eventHandler.setOwner(this);
    }

    /**
     * For who 1 it stores the control list, and for who 0 it stores the painting list and
     * recomputes the tool; any other value only pushes the frame type. Nothing is stored while no
     * view is attached.
     */
    private void updateControlOPList(int who, int[] allowedOPList) {
        if (view == null) {
            return;
        }
        view.setFrameType(frameType);

        if (who == 1) {
            this.controlAllowedOPList = allowedOPList;
            view.setWhiteboardControlVisible(1, allowedOPList);
        } else if (who == 0) {
            paintingAllowedOPList = allowedOPList;
            view.setWhiteboardControlVisible(0, allowedOPList);
            // 根据权限设置画笔工具状态
            if (paintingAllowedOPList != null && paintingAllowedOPList.length > 0) {
                // A non-empty list picks a permitted tool, while a null or empty list resets the
                // state and turns drawing off.
                updatePaintingTool(paintingAllowedOPList);
            } else {
                paintingState.update(defaultPaintingState);
                view.setPaintingState(paintingState);
                setPaintingTool(null);
            }
        }
    }

    @Override
    public void setViewVisible(boolean visible) {
        if (view != null) {
            view.setViewVisible(visible);
        }
    }

    @Override
    public void setExtendVisible(boolean visible) {
        if (view != null) {
            view.setExtendVisible(visible);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.suiteService.removeListener(suiteListener);
        suiteListener = null;
        this.whiteboardService.removeListener(whiteboardListener);
        whiteboardListener = null;
        eventHandler.release();
        context = null;
    }

    @Override
    public void attachView(WhiteboardControlContractL.View view) {
        this.view = view;
        // Replays the component's stored lists so a view attached late matches the current
        // permissions, control list first and then painting list.
        updateControlOPList(1, whiteboardComponent.allowedOPList1);
        updateControlOPList(0, whiteboardComponent.allowedOPList0);
    }

    @Override
    public void detachView() {
        // Resets state and turns drawing off without notifying the view, which is being dropped.
        paintingState.update(defaultPaintingState);
        setPaintingTool(null);
        view = null;
    }

    @Override
    public void undo() {
        whiteboardService.undo();
    }

    @Override
    public void redo() {
        whiteboardService.redo();
    }

    @Override
    public void updateText(String text, int size) {
        // Needs context, so it must run before destroy nulls it.
        if (textPaint == null) {
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            textPaint = new Paint();
        }
        // Text size is treated as scaled pixels: size 16 at scaledDensity 2 gives a 32 px paint
        // size. Height is descent minus the negative ascent, and both measurements are truncated
        // to int before being sent.
        textPaint.setTextSize(size * scaledDensity);
        float height = textPaint.descent() - textPaint.ascent();
        float width = textPaint.measureText(text);
        whiteboardService.updateEditText(text, size, (int) width, (int) height);
    }

    @Override
    public void addBlankFrame() {
        whiteboardService.addBlankFrame();
    }

    @Override
    public void addImageFrames(List<String> paths) {
        if (view != null) {
            view.setLoadingVisible(true);
        }
        if (imageUploader == null) {
            // Created once and reused for later batches; the listener refers to the presenter only
            // weakly.
            imageUploader = new ImageUploader(courseService.getMyUid(), 0L, 0L);
            imageUploaderListener = new MyImageUploaderListener(this);
        }
        // Compression runs synchronously on the calling thread before any upload starts.
        compressImages(paths);
    }

    private void compressImages(List<String> paths) {
        List<String> scaledPaths = new ArrayList<>();
        for (String path : paths) {
            File fileIn = new File(path);
            if (!fileIn.exists()) {
                // 不存在
                continue;
            }
            Compressor.Builder builder = new Compressor.Builder(context);
            // Each image is bounded to 1440 by 1440, saved as JPEG at quality 75 into tmpDir;
            // missing inputs and failed compressions are skipped, and if none survive nothing is
            // queued.
            builder.setMaxWidth(1440.f);
            builder.setMaxHeight(1440.f);
            builder.setQuality(75);
            builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
            builder.setDestinationDirectoryPath(tmpDir);
            File scaledFile = builder.build().compressToFile(fileIn);
            if (scaledFile != null && scaledFile.exists()) {
                scaledPaths.add(scaledFile.getAbsolutePath());
            }
        }
        if (scaledPaths.size() > 0) {
            addPendingImages(scaledPaths);
        }
    }

    private void addPendingImages(List<String> paths) {
        if (paths.size() <= 0) {
            return;
        }
        // Each path gets an empty-string placeholder and its upload starts; the whole group joins
        // pendingImageGroups after the loop.
        LinkedHashMap<String, String> uploadGroupImages = new LinkedHashMap<>();
        for (String path : paths) {
            uploadGroupImages.put(path, "");
            imageUploader.upload(path, imageUploaderListener);
        }
        pendingImageGroups.add(uploadGroupImages);
    }

    private void showUploadError(String path, String error) {
        // The failed path is dropped from its groups, so the remaining images can still finish.
        updatePendingGroups(path, null);
        if (view != null) {
            // Loading is hidden on each individual callback, not only when a whole batch
            // completes.
            view.setLoadingVisible(false);
        }
        if (context != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onUploadSucceed(String path, String url) {
        updatePendingGroups(path, url);
        if (view != null) {
            view.setLoadingVisible(false);
        }
    }

    /**
     * A group is finished only when every path in it has a non-empty URL. An empty string marks an
     * upload that has not returned yet. If a path sits in several pending groups, each of them
     * receives the URL; a null URL, for a failed upload, drops the path from them instead.
     */
    private void updatePendingGroups(String path, String url) {
        // Finished groups are collected and removed after the loop, so the list is not modified
        // while it is iterated.
        List<LinkedHashMap<String, String>> finishedGroups = new ArrayList<>();
        for (LinkedHashMap<String, String> item : pendingImageGroups) {
            if (item.containsKey(path)) {
                if (url == null) {
                    item.remove(path);
                } else {
                    item.put(path, url);
                }
                boolean everyDone = true;
                for (String value : item.values()) {
                    if (TextUtils.isEmpty(value)) {
                        everyDone = false;
                        break;
                    }
                }
                if (everyDone) {
                    finishedGroups.add(item);
                }
            }
        }
        pendingImageGroups.removeAll(finishedGroups);

        // A group emptied by failures is removed without adding frames. Entries keep insertion
        // order, so frames follow selection order: for {a:"", b:""}, a succeeding leaves it
        // pending, then b failing removes b and adds one frame for a.
        for (LinkedHashMap<String, String> group : finishedGroups) {
            if (group.size() > 0) {
                for (Map.Entry<String, String> item : group.entrySet()) {
                    whiteboardService.addImageFrame(item.getValue(), item.getKey());
                }
            }
        }
    }

    public void onEventMainThread(OnWhiteboardAppSlotChangedEvent event) {
        // Ignored until a positive teacher uid is known or while no view is attached.
        if (suiteService.getTeacherUid() <= 0) {
            return;
        }
        if (view == null) {
            return;
        }
        if (event.getSlot() == AppSlot.Main) {
            setViewVisible(true);
            // Returning to the main slot restores the stored tool if it is active. Any other slot
            // turns drawing off.
            setPaintingTool(paintingState.isActive() ? paintingState.getTool() : null);
        } else {
            setViewVisible(false);
            setPaintingTool(null);
        }
    }

    public void onEventMainThread(OnWhiteboardThumbVisibleEvent event) {
        // Hiding the thumbnail browser shows this view again; showing it is ignored here.
        if (!event.getVisible()) {
            setViewVisible(true);
        }
    }

    public void onEventMainThread(SetWhiteboardThumbVisibleEvent event) {
        if (event.getVisible()) {
            // 打开白板浏览器，本地关闭白板
            setViewVisible(false);
        }
    }

    public void onEventMainThread(UpdatePaintingStateEvent event) {
        // set painting tool
        if (!paintingState.equals(event.getState())) {
            if (event.getState().isActive()) {
                setPaintingTool(event.getState().getTool());
            } else {
                setPaintingTool((PaintingTool) null);
            }
        }
        // update user interface
        if (view != null && paintingState.update(event.getState())) {
            view.setPaintingState(event.getState());
        }
    }

    /**
     * A null tool sends 9999; any tool not matched below, such as None, leaves the service's
     * drawing type unchanged.
     */
    private void setPaintingTool(PaintingTool tool) {
        if (tool == null) {
            whiteboardService.setDrawingType(9999);
            return;
        }
        if (tool == PaintingTool.Erase) {
            whiteboardService.setDrawingType(5);
        } else if (tool == PaintingTool.Text) {
            whiteboardService.setDrawingType(4);
        } else if (tool == PaintingTool.Ellipse) {
            whiteboardService.setDrawingType(1);
        } else if (tool == PaintingTool.Rectangle) {
            whiteboardService.setDrawingType(0);
        } else if (tool == PaintingTool.Brush) {
            whiteboardService.setDrawingType(3);
        }
    }

    /**
     * who 0 drives undo and who 1 drives redo; other values and a missing view are ignored.
     */
    private void setUndoRedoEnabled(int who, boolean enabled) {
        if (view != null) {
            if (who == 0) {
                view.setUndoEnable(enabled);
            } else if (who == 1) {
                view.setRedoEnable(enabled);
            }
        }
    }

    /**
     * Op 4 allows Text, 2 allows Brush, Ellipse and Rectangle, and 3 allows Erase. The default is
     * Brush whenever op 2 appears, otherwise the first of 4 or 3 seen: [4,3,2] gives Brush and
     * [3,4] gives Erase.
     */
    private void updatePaintingTool(int[] operations) {
        PaintingTool defaultTool = null;
        Map<PaintingTool, Integer> check = new HashMap<>();
        for (int op : operations) {
            if (op == 4) {
                check.put(PaintingTool.Text, 1);
                if (defaultTool == null) {
                    defaultTool = PaintingTool.Text;
                }
            } else if (op == 2) {
                check.put(PaintingTool.Brush, 1);
                check.put(PaintingTool.Ellipse, 1);
                check.put(PaintingTool.Rectangle, 1);
                defaultTool = PaintingTool.Brush;
            } else if (op == 3) {
                check.put(PaintingTool.Erase, 1);
                if (defaultTool == null) {
                    defaultTool = PaintingTool.Erase;
                }
            }
        }
        if (check.containsKey(paintingState.getTool())) {
            // 状态不变
            return;
        }
        // The replacement state is inactive, so only the stored state and the view change here;
        // the service's drawing type is not touched.
        PaintingState newState = defaultTool != null ?
                new PaintingState(false, defaultTool) : defaultPaintingState;
        if (view != null && paintingState.update(newState)) {
            view.setPaintingState(newState);
        }
    }

    /**
     * Routes message 101 to showPermissionToast; other message codes are ignored.
     */
    private static class MyEventHandler extends WeakEventHandler<WhiteboardControlPresenterL> {

        @Override
        public void handleMessage(WhiteboardControlPresenterL outer, int what) {
            if (what == 101) {
                outer.showPermissionToast();
            }
        }
    }

    private void showPermissionToast() {
        // No toast is shown without the activity (after destroy) or while the course is inactive.
        if (context == null
                || !courseService.isActive()) {
            return;
        }
        // A positive state shows the grant message; zero or negative shows the revoke message and
        // turns drawing off, but only while a view is attached.
        if (enableEditState > 0) {
            if (view != null) {
                view.showWhiteboardToast("老师已开启你的白板权限，请开始使用吧");
            }
        } else {
            if (view != null) {
                view.showWhiteboardToast("老师已关闭你的白板权限");
                setPaintingTool(null);
            }
        }
    }

    /**
     * Holds the presenter weakly so pending uploads do not keep it alive; callbacks arriving after
     * it is collected are dropped, and progress is ignored.
     */
    private static class MyImageUploaderListener implements ImageUploader.Listener {
        private WeakReference<WhiteboardControlPresenterL> presenterRef;

        public MyImageUploaderListener(WhiteboardControlPresenterL outer) {
            presenterRef = new WeakReference<>(outer);
        }

        @Override
        public void onFailed(String path, String error) {
            WhiteboardControlPresenterL presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showUploadError(path, error);
            }
        }

        @Override
        public void onProgress(String path, long bytesRead, long totalBytes) {
        }

        @Override
        public void onSucceed(String path, String url) {
            WhiteboardControlPresenterL presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onUploadSucceed(path, url);
            }
        }
    }
}
