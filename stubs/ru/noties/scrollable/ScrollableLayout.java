package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scrollable library's ScrollableLayout (ru.noties:scrollable is not served): a
 * vertical layout of a header and the scrolling content under it. It keeps the header in place (it
 * does not collapse it), so it reports one scroll state, 0 of the header's height, once laid out.
 */
public class ScrollableLayout extends LinearLayout {

    private final List<OnScrollChangedListener> scrollListeners = new ArrayList<>();
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnFlingOverListener onFlingOverListener;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDraggableView(View view) {
        draggableView = view;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        onFlingOverListener = listener;
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && getChildCount() > 0) {
            for (OnScrollChangedListener listener : scrollListeners) {
                listener.onScrollChanged(0, 0, getChildAt(0).getHeight());
            }
        }
    }
}
