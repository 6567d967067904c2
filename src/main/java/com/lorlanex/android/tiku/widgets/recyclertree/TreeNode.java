package com.lorlanex.android.tiku.widgets.recyclertree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a collapsible tree shown in a list: its content, the row type that draws it
 * (matched against {@link TreeViewBinder#getItemType()}), its parent and children, and whether
 * it is open.
 *
 * @param <T> the content a row shows
 */
public class TreeNode<T> {

    private final T content;
    private final int itemType;
    private TreeNode<?> parent;
    private final List<TreeNode<?>> childList = new ArrayList<>();
    private boolean isExpand;

    public TreeNode(T content, int itemType) {
        this.content = content;
        this.itemType = itemType;
    }

    public T getContent() {
        return content;
    }

    public int getItemType() {
        return itemType;
    }

    public TreeNode<?> getParent() {
        return parent;
    }

    public List<TreeNode<?>> getChildList() {
        return childList;
    }

    /** Adds a child at the end and makes this node its parent; returns this node. */
    public TreeNode<T> addChild(TreeNode<?> child) {
        child.parent = this;
        childList.add(child);
        return this;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void expand() {
        isExpand = true;
    }

    public void collapse() {
        isExpand = false;
    }

    /** Opens a closed node or closes an open one; returns the new state. */
    public boolean toggle() {
        isExpand = !isExpand;
        return isExpand;
    }

    /** True when this node is the last child of its parent (or a root without parent). */
    public boolean isLast() {
        if (parent == null) {
            return true;
        }
        List<TreeNode<?>> siblings = parent.childList;
        return !siblings.isEmpty() && siblings.get(siblings.size() - 1) == this;
    }

    /** How deep the node sits: 0 for a root. */
    public int getHeight() {
        int height = 0;
        for (TreeNode<?> p = parent; p != null; p = p.parent) {
            height++;
        }
        return height;
    }
}
