/*
 * Checks that a task sent on the channel from YYServiceCore.init reaches its callback. The
 * response must echo the request's function name, business context and trace id. It also checks
 * that init and deInit count references. A second init returns the same channel and reports the
 * channel's current status to the new listener. The channel stays alive until deInit has been
 * called as many times as init.
 */
package com.yy.platform.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorlanex.android.tiku.Await;
import com.yy.platform.baseservice.task.RPCTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YYServiceCoreTest {

    /**
     * Slot 0 holds the sequence number on success or the exception on failure, and slot 1 holds
     * the response. The wait on slot 0 ends on either outcome, and the assertions then tell the
     * two apart.
     */
    private final Object[] answered = new Object[2];

    @Test
    public void anRpcTaskOnTheCoresChannelReachesItsCallbackAndTheChannelLastsUntilTheLastDeInit() {
        Context app = RuntimeEnvironment.getApplication();
        IChannel channel = YYServiceCore.init(app, 42L, "", null, null);

        RPCTask.RequestParam param = new RPCTask.RequestParam("examService", "getScore", "json",
                "{}".getBytes(), "ctx-1", null, null, "trace-1");
        // sendTask returns the sequence number that the success callback must report back.
        int seq = channel.sendTask(new RPCTask(0, param, new IRPCChannel.RPCCallback<RPCTask.ResponseParam>() {
            @Override
            public void onSuccess(int seq, RPCTask.ResponseParam response) {
                answered[0] = seq;
                answered[1] = response;
            }

            @Override
            public void onFail(int seq, int code, int resCode, Exception e) {
                answered[0] = e;
            }
        }, null, new Handler(Looper.getMainLooper())));
        Await.until("the task's answer", () -> answered[0] != null);

        // Boxing makes this compare an Integer with an Integer, so an exception in slot 0 fails
        // here.
        assertEquals(seq, answered[0]);
        RPCTask.ResponseParam response = (RPCTask.ResponseParam) answered[1];
        assertEquals("getScore", response.mFuncName);
        assertEquals("ctx-1", response.mBusinessContext);
        assertEquals("trace-1", response.mTraceId);

        int[] told = {-1};
        // The listener gets the status right away, so told no longer holds -1 when it is compared.
        assertSame(channel, YYServiceCore.init(app, 42L, "", null, status -> told[0] = status));
        assertEquals(channel.getChannelStatus(), told[0]);
        // deInit returns the remaining count. After the first of two calls it returns 1 and the
        // same channel stays. After the second it returns 0, and getInstance then gives a
        // different object.
        assertEquals(1, YYServiceCore.deInit());
        assertSame(channel, YYServiceCore.getInstance());
        assertEquals(0, YYServiceCore.deInit());
        assertNotSame(channel, YYServiceCore.getInstance());
    }
}
