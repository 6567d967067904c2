/*
 * Shows incoming team notices one at a time through the attached view. JSON pushed to the service
 * listener is parsed, cut to the newest 20 and appended to pendingTeams, and the head of that
 * queue goes to the view when nothing is visible. Each shown notice schedules message 100 six
 * seconds later. That message dismisses it and, if more are queued, schedules message 200 one
 * second later to show the next. While no view is attached, pushed notices are dropped rather than
 * queued.
 */
package com.zaltenex.edu.module.team.view;

import android.os.Handler;

import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.interactive.TeamInfo;
import com.zaltenex.interactive.TeamNotices;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TeamPresenter extends EventPresenter
        implements TeamContract.Presenter {

    private static class MyEventHandler extends WeakEventHandler<TeamPresenter> {

        @Override
        public void handleMessage(TeamPresenter target, int what) {
            // Message 100 is the six-second display timeout and 200 is the one-second gap before
            // the next queued notice.
            if (what == 100) {
                target.onTeamDismissed();
            } else if (what == 200) {
                target.showNextTeam();
            }
        }
    }

    private TeamContract.View view;
    private Handler handler;
    private InteractiveService service;

    //暂存
    private List<TeamInfo> pendingTeams = new ArrayList<TeamInfo>();

    private InteractiveListener listener = new InteractiveListenerImpl() {
        @Override
        public void onPushNotices(String notices) {
            TeamNotices teamNotices = new Gson().fromJson(notices, TeamNotices.class);
            if (teamNotices != null && teamNotices.getNotices() != null) {
                int size = teamNotices.getNotices().size();
                if (size > 0) {
                    // keep only the latest 20 notices
                    if (size > 20) {
                        // With 25 notices this keeps subList(5, 25), the last 20 in arrival order.
                        teamNotices.setNotices(teamNotices.getNotices().subList(size - 20, size));
                    }
                    // false means these notices are appended to the queue before showing.
                    showTeams(teamNotices.getNotices(), false);
                }
            }
        }
    };


    public TeamPresenter(InteractiveService service) {
        // Messages sent to handler are dispatched back to this presenter through MyEventHandler
        // once its owner is set.
        WeakEventHandler<TeamPresenter> eventHandler = new MyEventHandler();
        eventHandler.setOwner(this);
        handler = eventHandler;

        this.service = service;
        // The listener stays registered until destroy removes it.
        service.addListener(listener);
    }

    private void clearPendingTeams() {
        // Cancelling both codes stops any pending dismiss or show-next callback from running
        // against a cleared queue.
        handler.removeMessages(100);
        handler.removeMessages(200);
        pendingTeams.clear();
    }

    @Override
    public void attachView(TeamContract.View view) {
        this.view = view;
    }

    public synchronized void onTeamDismissed() {
        if (view != null) {
            view.dismissTeam();
            if (pendingTeams.size() > 0) {
                // Removing first leaves at most one pending show-next message even if dismissals
                // overlap.
                handler.removeMessages(200);
                handler.sendEmptyMessageDelayed(200, 1000);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        service.removeListener(listener);
        listener = null;
        // Must run before handler is nulled, since it cancels messages through it.
        clearPendingTeams();

        handler = null;
        pendingTeams = null;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * 屏幕方向发送变化通知
     */
    public void onEvent(OnScreenOrientationChangedEvent screenChangedEvent) {
        if (view != null) {
            view.setScreenOrientation(screenChangedEvent.getOrientation());
        }
    }

    public synchronized void showTeams(List<TeamInfo> teams, boolean show) {
        if (view != null) {
            // show true skips appending and only pulls the next queued notice, which is how
            // showNextTeam can pass null.
            if (!show) {
                pendingTeams.addAll(teams);
            }
            // If a notice is already visible the new ones just wait; the 100/200 chain shows them
            // later.
            if (!view.isShow()) {
                view.showTeam(pendingTeams.remove(0));
                // Restarts the six-second timeout so it counts from the notice just shown.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 6000);
            }
        }
    }

    public synchronized void showNextTeam() {
        showTeams(null, true);
    }
}
