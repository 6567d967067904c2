/*
 * Round-trips an RPCTask through its wire form. The request packet is decoded field by field in
 * the order marshall writes those fields. Then a hand-built answer is unmarshalled into the task
 * and its success is fired. The callback is posted to the main-looper handler, so the looper must
 * be idled before the captured answer is checked.
 */
package com.yy.platform.baseservice.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.marshal.UInt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskMarshallingTest {

    private final Object[] answered = new Object[2];

    @Test
    public void anRpcRequestIsWrittenInOrderAndItsAnswerReachesTheCallback() {
        Map<String, String> headers = Collections.singletonMap("lang", "zh");
        RPCTask.RequestParam param = new RPCTask.RequestParam("svc", "getScore", "json",
                "{}".getBytes(), "ctx", null, headers, "t1");
        Bundle opts = new Bundle();
        opts.putInt("timeout", 5000);
        RPCTask task = new RPCTask(3, param, new IRPCChannel.RPCCallback<RPCTask.ResponseParam>() {
            @Override
            public void onSuccess(int seq, RPCTask.ResponseParam response) {
                answered[0] = seq;
                answered[1] = response;
            }

            @Override
            public void onFail(int seq, int code, int resCode, Exception e) {
                answered[0] = e;
            }
        }, opts, new Handler(Looper.getMainLooper()));

        byte[] packet = task.marshall();
        // The first four bytes, read little-endian, hold the whole packet's length, header
        // included.
        assertEquals(packet.length, ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).getInt());
        Marshallable read = new Marshallable();
        read.unmarshall(packet);
        // unmarshall consumes the header, so the next pops start at the first body field.
        assertEquals(RPCTask.URI, read.getUri().longValue());
        assertEquals("svc", read.popString16("UTF-8"));
        assertEquals("getScore", read.popString16("UTF-8"));
        assertEquals("json", read.popString16("UTF-8"));
        // The body is a byte array with a 32-bit length prefix, unlike the 16-bit-prefixed strings
        // around it.
        assertArrayEquals("{}".getBytes(), read.popBytes32());
        assertEquals("ctx", read.popString16("UTF-8"));
        // The null map passed to RequestParam is written as an empty map, ahead of the headers.
        assertEquals(Collections.emptyMap(), read.popMap(String.class, String.class));
        assertEquals(headers, read.popMap(String.class, String.class));
        assertEquals("t1", read.popString16("UTF-8"));
        // 3 is the task's first constructor argument.
        assertEquals(3, read.popInt());
        // The Bundle options travel as a string map, so the int 5000 arrives as the string "5000".
        assertEquals(Collections.singletonMap("timeout", "5000"), read.popMap(String.class, String.class));

        // The answer is pushed field by field in the order unmarshall reads it back, so these
        // pushes must keep this order.
        Marshallable answer = new Marshallable();
        answer.setUri(UInt.toUInt(RPCTask.URI));
        answer.pushBytes("ctx".getBytes());
        answer.pushInt(0);
        answer.pushBytes("ok".getBytes());
        answer.pushBytes("svc".getBytes());
        answer.pushBytes("getScore".getBytes());
        answer.pushBytes("json".getBytes());
        answer.pushBytes32("{\"score\":90}".getBytes());
        answer.pushMap(Collections.singletonMap("node", "7"), String.class);
        answer.pushBytes("t1".getBytes());
        // The parsed response is held on the task until onResponseSuccess hands it to the
        // callback.
        task.unmarshall(answer.marshall());
        // 41 is the sequence number the callback reports, not the task's own 3.
        task.onResponseSuccess(41, 0);
        // The callback was posted to the main-looper handler, and idling runs it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(41, answered[0]);
        RPCTask.ResponseParam response = (RPCTask.ResponseParam) answered[1];
        assertEquals("{\"score\":90}", new String(response.mResponseData));
        assertEquals("7", response.mServerHeaders.get("node"));
        assertEquals("t1", response.mTraceId);
    }
}
