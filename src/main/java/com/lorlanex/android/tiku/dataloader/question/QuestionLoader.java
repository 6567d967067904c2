/*
 * Loads questions by id in batches through QuestionDataLoader, keeping the not-yet-requested ids
 * in pendingIds in their original order. The constructors fill pendingIds from the given list.
 * Each loadQuestion call for a still-pending id picks a batch, removes it from pendingIds and
 * sends it. LoadHandler forwards non-empty results to the caller's handler; on failure or an empty
 * result it puts the batch back so it can be requested again.
 */
package com.lorlanex.android.tiku.dataloader.question;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载题目，如果待加载题目在十个以内，则直接全部加载，否则先加载当前题目附近的一页题目
 */
public class QuestionLoader {
    private Context context;
    private IEnvironment environment;
    private IBaseLoadHandler handler;
    private List<QId> pendingIds = new ArrayList<>();
    private String dataId;
    private int pageSize = 10;
    public QuestionLoader(Context context, IEnvironment environment, List<Long> ids, IBaseLoadHandler handler) {
        this.context = context;
        this.environment = environment;
        this.handler = handler;
        // The category id read here must parse as a long, since sendRequest passes it through
        // Long.parseLong.
        this.dataId = EduPrefStore.getInstance().getCategoryId(context);
        addIds(ids);
    }

    private boolean isNotPending(QId qId) {
        return !pendingIds.contains(qId);
    }

    public void loadQuestion(long questionId) {
        // The index given here does not matter for lookup: QId equality compares only value, so
        // contains and indexOf find the pending entry whatever its index.
        QId qId = new QId(questionId, 0);
        if (isNotPending(qId)) { //不在待加载列表中的不处理
            return;
        }
        loadAround(qId);
    }

    private class QId implements Comparable<QId> {
        long value;
        /**
         * Position of the id in the list given to the constructor; compareTo orders by it so
         * re-added ids return to their original place.
         */
        int index;
        public QId(long value, int index) {
            this.value = value;
            this.index = index;
        }

        @Override
        public int compareTo(QId o) {
            return this.index - o.index;
        }

        @Override
        public boolean equals(Object o) {
            return ((QId) o).value == this.value;
        }
    }

    private long[] toLongArray(List<QId> qIds) {
        long[] longValue = new long[qIds.size()];
        for (int i = 0; i < qIds.size(); i++) {
            longValue[i] = qIds.get(i).value;
        }
        return longValue;
    }

    private class RequestModel {
        public List<QId> ids = new ArrayList<>();
    }

    private void loadAround(QId qId) {
        RequestModel model = new RequestModel();
        // The threshold is the literal 10, not pageSize. In this branch every pending id is sent
        // and removed from pendingIds.
        if (pendingIds.size() <= 10) { //10以内直接全部加载
            model.ids.addAll(pendingIds);
            pendingIds.clear();
        } else {
            // Example with pageSize 10 and 25 pending: position 3 gives from -2, clamped to 0, and
            // to 10; position 22 gives from 17 and to 27, clamped to 25, so only 8 ids are sent.
            int position = pendingIds.indexOf(qId);
            int from = position - pageSize / 2;
            if (from < 0) {
                from = 0;
            }
            int to = from + pageSize;
            if (to >= pendingIds.size()) {
                to = pendingIds.size();
            }
            model.ids.addAll(pendingIds.subList(from, to));
            pendingIds.removeAll(model.ids);
        }
        sendRequest(model);
    }

    private class LoadHandler implements IBaseLoadHandler {
        RequestModel model;
        public LoadHandler(RequestModel model){
            this.model = model;
        }

        @Override
        public void onDataBack(Object data) {
            List exercises = (List) data;
            // A null or empty list is handled as a DATA_EMPTY failure, which also puts the batch
            // back into pendingIds.
            if (exercises == null || exercises.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            handler.onDataBack(exercises);
        }

        @Override
        public void onDataFail(DataFailType type) {
            pendingIds.addAll(model.ids);
            // Sorting by index restores the original order so later windows around an id cover its
            // true neighbours.
            Collections.sort(pendingIds);
            handler.onDataFail(type);
        }
    }

    private void sendRequest(RequestModel model){
        // An empty batch returns without a request, so neither handler is called.
        if (model.ids.size() == 0) {
            return;
        }
        IBaseLoadHandler handler = new LoadHandler(model);
        QuestionDataLoader.getInstance().getQuestionsByIds(context, environment,
                handler, Long.parseLong(dataId), toLongArray(model.ids));
    }

    public QuestionLoader(Context context, IEnvironment environment, List<Long> ids, int pageSize, IBaseLoadHandler handler) {
        this(context, environment, ids, handler);
        this.pageSize = pageSize;
    }

    /**
     * Unlike the other constructors, takes dataId from the caller instead of reading it from
     * EduPrefStore.
     */
    public QuestionLoader(Context context, IEnvironment environment, List<Long> ids, int pageSize, IBaseLoadHandler handler, String dataId) {
        this.context = context;
        this.environment = environment;
        this.handler = handler;
        this.dataId = dataId;
        this.pageSize = pageSize;
        addIds(ids);
    }

    private void addIds(List<Long> ids) {
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                // Each QId records its position in ids; duplicate ids each get their own entry.
                QId qId = new QId(ids.get(i), i);
                pendingIds.add(qId);
            }
        }
    }
}
