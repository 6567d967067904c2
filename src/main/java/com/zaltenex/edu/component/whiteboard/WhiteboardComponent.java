/*
 * Tracks the two allowed whiteboard operation lists, indexed 0 and 1, that the whiteboard service
 * reports. onInit fetches the service and registers a listener, and onStop removes that listener,
 * so onStop relies on onInit having run. onClassStateChanged records the latest class state, and
 * the listener keeps a reported list only while that state is On.
 */
package com.zaltenex.edu.component.whiteboard;

import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.classstate.ClassStateComponent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;

public class WhiteboardComponent extends ClassStateComponent {
    private WhiteboardService whiteboardService;

    /**
     * Latest list for index 0, null until one arrives during class; it keeps its last value once
     * the class leaves On.
     */
    public int[] allowedOPList0;
    public int[] allowedOPList1;

    private WhiteboardListener listener;
    /**
     * Null until the first onClassStateChanged call, so the listener drops every report that
     * arrives before then.
     */
    private ClassState classState;

    @Override
    protected void onInit() {
        super.onInit();

        whiteboardService = (WhiteboardService) getService(ServiceType.Whiteboard);
        listener = new WhiteboardListenerImpl() {
            @Override
            public void onAllowedOPListChange(int index, int[] allowedOPList) {
                // only track the allowed operations while the class is running
                if (classState != ClassState.On) {
                    return;
                }

                if (index == 1) {
                    allowedOPList1 = allowedOPList;
                } else if (index == 0) {
                    allowedOPList0 = allowedOPList;
                }
            }
        };
        whiteboardService.addListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        whiteboardService.removeListener(listener);
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Whiteboard;
    }

    @Override
    protected void onClassStateChanged(ClassState state) {
        classState = state;
    }
}
