/*
 * Turns failures reported by the interactive, suite, whiteboard and classroom services, and
 * failure events posted on EventBus, into dialogs on the attached view. The constructor registers
 * one listener per service and destroy removes them. attachView and detachView set and clear the
 * view separately, so every handler checks the view for null and drops the notice when none is
 * attached. Failed interactive or suite logins offer a retry tagged with a type the view sends
 * back, and classroom and media problems show failure, re-enter or reconnect dialogs.
 */
package com.zaltenex.edu.module.failhandle.view;

import com.zaltenex.classroom.ClassRoomListener;
import com.zaltenex.classroom.ClassRoomListenerImpl;
import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.edu.CLog;
import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.service.growth.event.OnMediaFailEvent;
import com.zaltenex.edu.service.growth.event.OnUserBannedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;

import de.greenrobot.event.EventBus;

/**
 * 失败处理
 */
public class FailHandlePresenter extends EventPresenter implements FailHandleContract.Presenter {

    /**
     * Set by attachView and cleared by detachView; service callbacks can arrive before attach or
     * after detach, so each handler checks it for null first.
     */
    protected FailHandleContract.View view;

    /**
     * Each listener is kept in a field so destroy can remove the same instance that was added.
     */
    private InteractiveListener interactiveListener;
    private InteractiveService interactiveService;
    private SuiteListener suiteListener;
    private SuiteService suiteService;
    private WhiteboardListener whiteboardListener;
    private WhiteboardService whiteboardService;
    private ClassRoomListener classRoomListener;
    private ClassRoomService classRoomService;

    public FailHandlePresenter(InteractiveService interactiveService,
                               SuiteService suiteService,
                               WhiteboardService whiteboardService,
                               ClassRoomService classRoomService) {
        this.interactiveService = interactiveService;
        interactiveListener =  new InteractiveListenerImpl() {
            @Override
            public void onLoginResp(boolean isSuccess, int code, String msg) {
                // Only failed logins reach the view, and the code is appended to the question text
                // shown to the user.
                if (!isSuccess && view != null) {
                    // 重试类型 2：互动
                    view.showMessageRetry("连接互动失败，是否重试" + code + "？",
                            2);
                }
            }
        };
        interactiveService.addListener(interactiveListener);

        this.suiteService = suiteService;
        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onLoginResp(boolean isSuccess, int code, String msg) {
                // Handled like the interactive listener, but tagged with retry type 1 so the retry
                // event names this service rather than the interactive one.
                if (!isSuccess && view != null) {
                    // 重试类型 1：课堂
                    view.showMessageRetry("连接课堂失败，是否重试" + code + "？",
                            1);
                }
            }
        };
        suiteService.addListener(suiteListener);

        this.whiteboardService = whiteboardService;
        whiteboardListener = new WhiteboardListenerImpl() {
            @Override
            public void onLoginFail(int code) {
                // Whiteboard login failures are only logged; no dialog is shown and no retry is
                // offered.
                CLog.e("FailHandlePresenter", "login whiteboard fail " + code);
            }
        };
        whiteboardService.addListener(whiteboardListener);

        this.classRoomService = classRoomService;
        // Every classroom handler below, except the cause 3 case, calls showMessageFail with
        // reenter false, which the view shows as a single button that quits the class.
        classRoomListener = new ClassRoomListenerImpl() {
            @Override
            public void onTokenExpire() {
                if (view != null) {
                    view.showMessageFail("用户中心token无效或已失效,请退出重新登录", false);
                }
            }

            @Override
            public void onBekickOut(String reason) {
                CLog.i("FailHandlePresenter", "onBekickOut:" + reason);
                if (view != null) {
                    view.showMessageFail("您已被移出房间（" + reason + "）", false);
                }
            }

            @Override
            public void onBeOther(String reason) {
                if (view != null) {
                    view.showMessageFail(reason, false);
                }
            }

            @Override
            public void onLogin(boolean isSuccess, int code, String message) {
                // 错误码 1018 不提示
                if (!isSuccess && view != null && code != 1018) {
                    // A null or empty message falls back to the fixed login-failure text; for
                    // example code 500 with message "busy" shows "busy(500)", and with an empty
                    // message shows the fixed text followed by "(500)".
                    if (message != null && !message.equals("")) {
                        view.showMessageFail( message + "(" + code + ")", false);
                    } else {
                        view.showMessageFail( "登录信令失败" + "(" + code + ")", false);
                    }
                }
            }

            @Override
            public void onEnterClassroom(boolean isSuccess, String reason) {
                if (!isSuccess && view != null) {
                    view.showMessageFail(reason, false);
                }
            }

            @Override
            public void onLeaveClassroom(int cause) {
                if (view != null) {
                    // Cause 3 opens the reconnect-or-quit prompt, causes 1 and 2 show quit-only
                    // messages, and any other cause is ignored.
                    if (cause == 3) {
                        view.onNetworkDisconnected();
                    } else if (cause == 1) {
                        view.showMessageFail("您已被移出房间", false);
                    } else if (cause == 2) {
                        view.showMessageFail("您已被禁止进入该房间", false);
                    }
                }
            }
        };
        classRoomService.addListener(classRoomListener);
    }

    @Override
    public void attachView(FailHandleContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // Runs the base class cleanup first, then unregisters every service listener and drops the
        // references so the services stop calling back into this presenter; the view is left for
        // detachView to clear.
        super.destroy();
        interactiveService.removeListener(interactiveListener);
        interactiveListener = null;
        interactiveService = null;

        suiteService.removeListener(suiteListener);
        suiteListener = null;
        suiteService = null;

        whiteboardService.removeListener(whiteboardListener);
        whiteboardListener = null;
        whiteboardService = null;

        classRoomService.removeListener(classRoomListener);
        classRoomListener = null;
        classRoomService = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * By greenrobot EventBus naming, each onEventMainThread handler runs on the main thread for
     * posted events of its parameter type while this object is registered, so the dialogs are
     * built on the UI thread.
     */
    public void onEventMainThread(CheckReSendMessageEvent event) {
        if (view != null) {
            view.showReSendMessage(event);
        }
    }

    public void onEventMainThread(OnUserBannedEvent event) {
        // Only an event with banned set to true shows a dialog; any other event of this type is
        // ignored.
        if (view != null && event.banned) {
           view.showMessageFail("用户被封禁", false);
        }
    }

    public void onEventMainThread(OnMediaFailEvent event) {
        if (view != null) {
            // Types 1, 3, 4 and 7 show a quit-only failure, type 6 offers re-entry only, type 2
            // lowers the signal indicator without a dialog, and every other type is ignored.
            if (event.type == 1) {
                view.showMessageFail("进入直播间失败", false);
            } else if (event.type == 2) {
                // 显示为极差
                EventBus.getDefault().post(new OnSignalLevelChangedEvent(SignalLevel.VeryBad));
            } else if (event.type == 3) {
                view.showMessageFail("SDK鉴权失败(" + event.errorCode + ")", false);
            } else if (event.type == 4) {
                view.showMessageFail("业务鉴权失败(" + event.errorCode + ")", false);
            } else if (event.type == 7) {
                view.showMessageFail(event.message, false);
            } else if (event.type == 6) {
                view.showMessageReenter(event.message);
            }
        }
    }

    public void onEventMainThread(FailMsgEvent failMsgEvent) {
        if(view != null){
            // isReenter chooses the dialog: true offers re-enter or quit, false offers only a
            // button that quits.
            view.showMessageFail(failMsgEvent.message, failMsgEvent.isReenter);
        }
    }
}
