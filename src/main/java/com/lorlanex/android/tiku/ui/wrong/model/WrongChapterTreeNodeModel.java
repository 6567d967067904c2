/*
 * Tree node data for the wrong-question book: a display title and an error count, with node and
 * parent ids passed to NodeModel. The widget binders read title and count when they bind a row.
 */
package com.lorlanex.android.tiku.ui.wrong.model;

import com.lorlanex.android.tiku.presenter.NodeModel;

/**
 * 错题本树节点模型
 */
public class WrongChapterTreeNodeModel extends NodeModel {
    private int errorCount;
    private String title;

    public WrongChapterTreeNodeModel() {
        // With no arguments the node id and parent id are both 0, and title stays null until set
        // elsewhere.
        super(0L, 0L);
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The type argument is not stored, and the parent id is fixed at 0.
     */
    public WrongChapterTreeNodeModel(int type, String title, int errorCount, long id) {
        super(id, 0);
        this.title = title;
        this.errorCount = errorCount;
    }

    public WrongChapterTreeNodeModel(int type, String title, int errorCount, long id, long pid) {
        super(id, pid);
        this.title = title;
        this.errorCount = errorCount;
    }
}
