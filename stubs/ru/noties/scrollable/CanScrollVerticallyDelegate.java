package ru.noties.scrollable;

/** Stand-in (see {@link ScrollableLayout}): whether the content can scroll further in a direction. */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
