package com.yy.platform.baseservice.task;

import android.os.Bundle;

import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * The options a request goes with (the caller's Bundle, e.g. a timeout or retry count).
 */
public final class TaskOptions {

    private TaskOptions() {
    }

    /** The options as text pairs, by key. */
    public static class TaskOption extends Marshallable {

        private final Map<String, String> options = new TreeMap<>();

        public TaskOption(Bundle opts) {
            if (opts != null) {
                for (String key : opts.keySet()) {
                    options.put(key, String.valueOf(opts.get(key)));
                }
            }
        }

        @Override
        public void marshall(ByteBuffer buffer) {
            super.marshall(buffer);
            pushMap(options, String.class);
        }
    }
}
