/*
 * Keeps the whiteboard frame list in step with the whiteboard service and hands it to whichever
 * view is attached. The listeners registered in the constructor reload the frames when editing
 * turns on, and again on each change in frame count while it stays on. They also relay frame
 * progress and page changes to the view. Visibility requests arrive as
 * SetWhiteboardThumbVisibleEvent, and the end of a class posts one that hides the list without
 * animation. Paging, deleting and retrying go straight to the service, and destroy must run to
 * unregister both listeners.
 */
package com.zaltenex.edu.module.whiteboardthumb.view;

import com.zaltenex.edu.module.whiteboardthumb.message.OnWhiteboardThumbVisibleEvent;
import com.zaltenex.edu.module.whiteboardthumb.message.SetWhiteboardThumbVisibleEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板小节管理
 */
public class WhiteboardThumbPresenter extends EventPresenter implements WhiteboardThumbContract.Presenter {
    private WhiteboardThumbContract.View view;

    private SuiteService suiteService;
    private WhiteboardService whiteboardService;

    private SuiteListener suiteListener;
    private WhiteboardListener whiteboardListener;

    /**
     * The last list fetched from the service. attachView pushes it, so a view that attaches late
     * still sees the frames. It stays empty until editing first turns on.
     */
    private List<FrameInfo> frameInfos = new ArrayList<>();
    /**
     * Gates onFrameCountDidChange: count changes that arrive before editing is enabled are
     * ignored.
     */
    private boolean editEnabled = false;

    public WhiteboardThumbPresenter(SuiteService suiteService,
                                    WhiteboardService whiteboardService) {
        this.suiteService = suiteService;
        this.whiteboardService = whiteboardService;

        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onClassEnd(int errorCode) {
                // Posted instead of calling the view directly, so the hide is applied by the
                // main-thread subscriber, without animation.
                EventBus.getDefault().post(new SetWhiteboardThumbVisibleEvent(false, false));
            }
        };
        this.suiteService.addListener(suiteListener);

        whiteboardListener = new WhiteboardListenerImpl() {
            @Override
            public void onFrameCountDidChange(int count) {
                if (editEnabled) {
                    frameInfos = WhiteboardThumbPresenter.this.whiteboardService.getFrameInfos();
                    if (view != null) {
                        view.updateFrames(frameInfos);
                    }
                }
            }

            @Override
            public void onWhiteboardEnableEditDidChange(int enabled, int shapeId) {
                // Enabled 0 with a positive shapeId reloads the frames and starts tracking count
                // changes. A nonzero enabled with shapeId 0 stops tracking. Any other pair, such
                // as 0 and 0, leaves editEnabled unchanged.
                if (enabled == 0 && shapeId > 0) {
                    //白板编辑已开启，刷新小节列表
                    frameInfos = WhiteboardThumbPresenter.this.whiteboardService.getFrameInfos();
                    if (view != null) {
                        view.updateFrames(frameInfos);
                    }
                    editEnabled = true;
                } else if (enabled != 0 && shapeId == 0) {
                    editEnabled = false;
                }
            }

            @Override
            public void onFrameStateUpdate(String frameId, String imageUrl, int progress) {
                if (view != null) {
                    view.updateFrameState(frameId, imageUrl, progress);
                }
            }

            @Override
            public void onGoFrame(String frameId, int currentIndex) {
                if (view != null) {
                    view.setFrameSelected(frameId);
                }
            }
        };
        this.whiteboardService.addListener(whiteboardListener);
    }

    @Override
    public void setThumbListVisible(boolean visible, boolean animated) {
        if (view != null) {
            view.setThumbListVisible(visible, animated);
        }
    }

    @Override
    public void delFrame(String frameId) {
        whiteboardService.delFrame(frameId);
    }

    @Override
    public void destroy() {
        // super.destroy runs first. Both listeners are then removed so that neither service calls
        // into this presenter again.
        super.destroy();

        suiteService.removeListener(suiteListener);
        suiteListener = null;

        whiteboardService.removeListener(whiteboardListener);
        whiteboardListener = null;
    }

    @Override
    public void detachView() {
        // Only drops the reference. The listeners keep refreshing frameInfos, and the view calls
        // are skipped by null checks until the next attachView.
        view = null;
    }

    @Override
    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    @Override
    public void goFrame(String frameId) {
        whiteboardService.goFrame(frameId);
    }

    @Override
    public void notifyThumbVisible(boolean visible) {
        // Broadcasts the final visibility to any subscribers; the presenter keeps no copy of it.
        EventBus.getDefault().post(new OnWhiteboardThumbVisibleEvent(visible));
    }

    /**
     * EventBus delivers events to onEventMainThread on the main thread. View changes from the end
     * of a class or a tap on the empty area therefore land on the UI thread.
     */
    public void onEventMainThread(SetWhiteboardThumbVisibleEvent event) {
        if (view != null) {
            view.setThumbListVisible(event.getVisible(), event.getAnimated());
        }
    }

    @Override
    public void retryPrepare(String filePath) {
        whiteboardService.retryPrepare(filePath);
    }

    @Override
    public void attachView(WhiteboardThumbContract.View view) {
        this.view = view;
        // Expects a non-null view. The current frames, which may be an empty list, are pushed
        // immediately.
        view.updateFrames(frameInfos);
    }
}
