/*
 * Derives the local student's hand-up state from three inputs: the class state, whether a hand-up
 * classroom behavior is running, and whether this user's uid appears in the latest hand-up student
 * list. Each input change updates its field and then calls updateHandUpState, which posts
 * OnHandUpStateChangedEvent only when the derived value differs from the previous one. handUp and
 * cancelHandUp only send requests to the suite service and never change the state here; it moves
 * only when class state, behavior or student list events arrive.
 */
package com.zaltenex.edu.component.handup;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.classstate.ClassStateComponent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.component.handup.message.OnClassroomBehaviorBegin;
import com.zaltenex.edu.component.handup.message.OnClassroomBehaviorEnd;
import com.zaltenex.edu.component.handup.message.OnHandUpStateChangedEvent;
import com.zaltenex.edu.component.handup.message.OnHandUpStudentChangedEvent;
import com.zaltenex.edu.component.handup.message.SetHandUpEvent;
import com.zaltenex.edu.component.handup.message.SwitchHandUpEvent;
import com.zaltenex.edu.component.handup.model.HandUpState;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

/**
 * 1.签到列表是空的 则 未举手，签到列表有自己，则已举手
 * 2.更新举手签到列表
 * 3.setHandUp
 */
public class HandUpComponent extends ClassStateComponent {

    /**
     * 课堂行为是进行中
     */
    private boolean inClassroomBehavior = false;
    /**
     * 签到列表是否包含本人
     */
    private boolean handUpListed = false;
    /**
     * 举手状态
     */
    private HandUpState handUpState;

    public HandUpComponent() {
        // None is never produced by updateHandUpState, so the first recompute always differs and
        // always posts an event.
        handUpState = HandUpState.None;
    }

    /**
     * 根据classState、签到列表、是否课堂行为进行中 计算当前HandUpState
     */
    private void updateHandUpState() {
        HandUpState oldState = handUpState;
        // Outside the On class state the result is Disable whatever the other flags say; inside
        // it, Up or Down needs a running behavior. Example: On, behavior running, user not listed
        // gives Down.
        if (getClassState() != ClassState.On) {
            handUpState = HandUpState.Disable;
        } else {
            if (inClassroomBehavior) {
                handUpState = handUpListed ? HandUpState.Up : HandUpState.Down;
            } else {
                handUpState = HandUpState.Disable;
            }

        }
        if (oldState != handUpState) {
            EventBus.getDefault().post(new OnHandUpStateChangedEvent(handUpState));
        }
    }

    @Override
    protected void onClassStateChanged(ClassState state) {
        // Leaving On clears the listed flag so a later return to On cannot come back as Up from a
        // stale student list.
        if (state != ClassState.On) {
            handUpListed = false;
        }
        updateHandUpState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Failures from the service lookup or the call are logged and swallowed, and true is returned
     * either way.
     */
    public boolean cancelHandUp() {
        try {
            SuiteService suiteService = getService(ServiceType.Suite);
            suiteService.cancelHandup();
        } catch (Exception ex) {
            CLog.e("LC:HandUpComponent", "hand down with exception " + ex.getMessage());
        }
        return true;
    }

    public boolean isHandUp() {
        // Reads the derived state, so it reflects the last student list received, not the last
        // request sent.
        boolean isHandUp = (handUpState == HandUpState.Up);
        return isHandUp;
    }

    public boolean handUp() {
        try {
            SuiteService suiteService = getService(ServiceType.Suite);
            suiteService.handup();
        } catch (Exception ex) {
            CLog.e("LC:HandUpComponent", "hand up with exception " + ex.getMessage());
        }
        return true;
    }

    public boolean toggleHandUp() {
        // Chooses by the derived state, so toggling while Disable or Down sends a hand-up request.
        if (isHandUp()) {
            cancelHandUp();
        } else {
            handUp();
        }
        return true;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.HandUp;
    }

    /**
     * 接收到课堂行为结束事件（类型1为举手签到）
     */
    public void onEventMainThread(OnClassroomBehaviorEnd event) {
        if (event.getBehaviorType() == 1) {
            inClassroomBehavior = false;
            updateHandUpState();
        }
    }

    /**
     * 接收到课堂行为开始事件（类型1为举手签到）
     */
    public void onEventMainThread(OnClassroomBehaviorBegin event) {
        if (event.getBehaviorType() == 1) {
            inClassroomBehavior = true;
            updateHandUpState();
        }
    }

    /**
     * 接收到切换HandUp事件
     */
    public void onEventMainThread(SwitchHandUpEvent event) {
        toggleHandUp();
    }

    /**
     * 接收到设置HandUp事件
     */
    public void onEventMainThread(SetHandUpEvent event) {
        if (event.getHandUp()) {
            handUp();
        } else {
            cancelHandUp();
        }
    }

    public void onEventMainThread(OnHandUpStudentChangedEvent event) {
        // If getMyUid throws, -1 is kept as the uid and compared against the list.
        long uid = -1;
        try {
            uid = getMyUid();
        } catch (Exception ex) {
            CLog.e("LC:HandUpComponent", "get my yy uid with exception: " + ex.getMessage());
        }
        // The first id equal to this user's uid marks it listed and returns; no match, including
        // an empty list, clears the flag. Both paths recompute the state.
        for (long id : event.getStudentIds()) {
            if (id == uid) {
                handUpListed = true;
                updateHandUpState();
                return;
            }
        }
        handUpListed = false;
        updateHandUpState();
    }

}
