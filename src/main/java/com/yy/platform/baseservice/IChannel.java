package com.yy.platform.baseservice;

import com.yy.platform.baseservice.task.AbstractTask;

/**
 * The service channel that {@link YYServiceCore#init} hands out: it carries the request tasks
 * (RPC, bind, broadcast subscriptions, default arguments) to the service and their answers back.
 */
public interface IChannel {

    int getChannelStatus();

    /**
     * Sends the task marshalled; its answer reaches the task's callback on the task's handler.
     *
     * @return the request's sequence number, the first argument of its callback
     */
    int sendTask(AbstractTask<?> task);
}
