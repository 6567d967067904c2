/*
 * Listens to the followed list's scroll and layout changes and recomputes two fractions from its
 * horizontal scroll range, extent and offset. onDraw turns them into a thumb over a full-width
 * track, with both rounded by half the view's height. Until a list is set up, the thumb fills the
 * whole track.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll bar under a horizontal RecyclerView: a track with a thumb whose width is the visible
 * share of the list and whose position follows the list's horizontal scroll. Hidden when the whole
 * list fits.
 */
public class RecyclerViewHorizontalIndicator extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private RecyclerView recyclerView;
    /**
     * Thumb width as a share of the track, from 0 to 1.
     */
    private float visibleRatio = 1f;
    /**
     * Thumb position, from 0 at the list's start to 1 at its end.
     */
    private float scrollRatio = 0f;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            update();
        }
    };

    /**
     * New data or a resize can change the range without any scroll event, so layout changes also
     * trigger update.
     */
    private final View.OnLayoutChangeListener layoutListener =
            (v, l, t, r, b, ol, ot, or, ob) -> update();

    public RecyclerViewHorizontalIndicator(Context context) {
        this(context, null);
    }

    public RecyclerViewHorizontalIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewHorizontalIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#FFE5E5E5"));
        thumbPaint.setColor(Color.parseColor("#FF3F7BFB"));
    }

    /** Follows this list from now on; a list followed before is let go. */
    public void setupWithRecyclerView(RecyclerView recyclerView) {
        // The old list's listeners are removed first so it stops driving this view.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.removeOnLayoutChangeListener(layoutListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.addOnLayoutChangeListener(layoutListener);
        }
        // Runs now so the bar matches the list before any scroll. With a null list, update returns
        // early and the last drawn state stays.
        update();
    }

    private void update() {
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeHorizontalScrollRange();
        int extent = recyclerView.computeHorizontalScrollExtent();
        int offset = recyclerView.computeHorizontalScrollOffset();
        // A range of 0 means the list has not been laid out, and extent >= range means everything
        // fits. Both hide the bar and keep the divisions below from dividing by zero. Example:
        // range 1000, extent 250 and offset 375 give visibleRatio 0.25 and scrollRatio 375 / 750 =
        // 0.5.
        if (range <= 0 || extent >= range) {
            visibleRatio = 1f;
            scrollRatio = 0f;
            setVisibility(GONE);
        } else {
            visibleRatio = (float) extent / range;
            scrollRatio = (float) offset / (range - extent);
            setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float thumbWidth = width * visibleRatio;
        // The thumb slides over the width minus its own width, and the clamp keeps overscroll
        // offsets inside the track. Example: width 200 and visibleRatio 0.25 give a 50-wide thumb,
        // and ratio 0.5 puts its left edge at 75.
        float left = (width - thumbWidth) * Math.max(0f, Math.min(1f, scrollRatio));
        rect.set(left, 0, left + thumbWidth, height);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
