package ru.noties.scrollable;

/** Stand-in (see {@link ScrollableLayout}): the layout's scroll position against its maximum. */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
