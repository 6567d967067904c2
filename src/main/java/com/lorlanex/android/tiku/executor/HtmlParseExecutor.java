/*
 * Parses exercise HTML off the main thread and hands the result back on it. A lazily built
 * singleton owns a ten-thread pool. parseHtml queues a ParseTask that runs
 * ExerciseDataConverter.parseHtml and posts the list to a Handler on the app's main looper, where
 * the callback runs. release shuts the pool down and drops the singleton, so the next getInstance
 * builds a new one.
 */
package com.lorlanex.android.tiku.executor;

import android.os.Handler;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlParseExecutor {

    private static HtmlParseExecutor instance;
    private static Handler mainHandler;

    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private HtmlParseExecutor() {
    }

    public static void init() {
        getInstance();
    }

    public static HtmlParseExecutor getInstance() {
        if (instance == null) {
            instance = new HtmlParseExecutor();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(TikuApp.getInstance().getMainLooper());
        }
        return instance;
    }

    public void parseHtml(String exerciseJson, ContentProxy.HtmlParserCallback callback) {
        executor.submit(new ParseTask(exerciseJson, callback));
    }

    public void release() {
        executor.shutdown();
        mainHandler = null;
        executor = null;
        instance = null;
    }

    private class ParseTask implements Runnable {
        private String html;
        private ContentProxy.HtmlParserCallback callback;
        /**
         * Captured when the task is created, so a task already queued still posts through this
         * handler after release clears mainHandler.
         */
        private final Handler handler = mainHandler;

        public ParseTask(String html, ContentProxy.HtmlParserCallback callback) {
            this.html = html;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Empty input returns early without ever invoking the callback.
            if (StringUtils.isEmpty(this.html)) {
                return;
            }
            final List result = ExerciseDataConverter.parseHtml(this.html);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onParseCompleted(result);
                }
            });
        }
    }

}
