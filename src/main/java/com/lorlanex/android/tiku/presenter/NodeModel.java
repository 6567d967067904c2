package com.lorlanex.android.tiku.presenter;

/**
 * A node of a tree shown by the tree list: its own id and the id of the node above it (0 for a
 * node at the top level).
 */
public class NodeModel {

    protected long id;
    protected long pid;

    public NodeModel(long id, long pid) {
        this.id = id;
        this.pid = pid;
    }

    public long getId() {
        return id;
    }
}
