package ru.noties.scrollable;

/** Stand-in (see {@link ScrollableLayout}): the rest of a fling the layout handed to its content. */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
