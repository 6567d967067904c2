/*
 * Event carrying a failure message and whether re-entry is offered.
 */
package com.zaltenex.edu.module.failhandle.view;

public class FailMsgEvent {
    public boolean isReenter;
    public String message;
}
