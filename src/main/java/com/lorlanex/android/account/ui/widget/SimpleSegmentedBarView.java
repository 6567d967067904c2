/*
 * Draws a horizontal bar cut into equal-width segments, one per SimpleSegment, each filled with
 * its selected or unselected color and separated by unpainted gaps. Bar height and gap width come
 * from XML attributes at construction and can be changed later through setters. Those setters,
 * like setSegments, trigger both a redraw and a new layout pass. onDraw walks the list and hands
 * each segment to drawSegment, which computes its rectangle from the content width and rounds only
 * the outer ends of the bar.
 */
package com.lorlanex.android.account.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlanex.android.account.R;
import com.lorlanex.android.platform.utils.DisplayUtils;

import java.util.List;

/*
 * 进度条：
 * 第一节：左边是圆弧
 * 最后一节：右边是圆弧
 * 只有一节：两侧都是圆弧
 */
public class SimpleSegmentedBarView extends View {

    private Paint paint;
    private Rect barRect;
    private RectF barRectF;

    private List<SimpleSegment> segments;
    private int barHeight;
    private int gapWidth;
    /**
     * Recomputed as half the bar height each time an end segment is drawn.
     */
    private int cornerRadius = 0;

    public SimpleSegmentedBarView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public SimpleSegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SimpleSegmentedBarView, 0, 0);

        try {
            getResources();
            // Bar height defaults to 24dp converted to pixels; the gap defaults to 0.
            barHeight = attributes.getDimensionPixelSize(
                    R.styleable.SimpleSegmentedBarView_simple_sbv_bar_height, DisplayUtils.dp2px(24.0F));
            gapWidth = attributes.getDimensionPixelSize(
                    R.styleable.SimpleSegmentedBarView_simple_sbv_segment_gap_width,0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            attributes.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        barRect = new Rect();
        barRectF = new RectF();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list is treated as empty, so nothing is drawn until setSegments supplies items.
        int segmentsCount = segments == null ? 0 : segments.size();
        if(segmentsCount>0) {
            for (int i = 0; i < segmentsCount; i++) {
                SimpleSegment simpleSegment = segments.get(i);
                drawSegment(canvas, simpleSegment, i, segmentsCount);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired width is only the horizontal padding, so with wrap_content the width
        // resolves to just the padding and leaves no room for segments. The height asks for the
        // bar plus vertical padding.
        int desiredWidth =
                getPaddingLeft() + getPaddingRight();
        int desiredHeight =
                barHeight + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, 0),
                resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        invalidate();
        // Layout is requested too because the bar height feeds onMeasure.
        requestLayout();
    }

    public void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
        invalidate();
        requestLayout();
    }

    public void setSegments(List<SimpleSegment> segments) {
        this.segments = segments;
        invalidate();
        requestLayout();
    }

    private void drawSegment(Canvas canvas, SimpleSegment simpleSegment, int segmentIndex, int segmentsCount) {
        boolean isFirstSegment = segmentIndex == 0;
        boolean isLastSegment = segmentIndex == segmentsCount - 1;
        boolean isAlone = isFirstSegment && isLastSegment;

        int visibleWidthWithGaps = getContentWidth() + gapWidth;
        // Adding one gap before dividing lets n segments share n-1 gaps. For example, a content
        // width of 300, a gap of 10 and 3 segments give 310/3 = 103, minus 10 = 93 px each, at
        // offsets 0, 103 and 206. The integer division's remainder is left unpainted at the right
        // end.
        int segmentWidthWithoutGaps = (visibleWidthWithGaps) / segmentsCount - gapWidth;
        int leftOffset = segmentIndex * (gapWidth + segmentWidthWithoutGaps);
        // The rectangle is barHeight tall from the top padding, independent of the measured
        // content height.
        barRect.set(leftOffset + getPaddingLeft(), getPaddingTop(), leftOffset + segmentWidthWithoutGaps + getPaddingLeft(), barHeight + getPaddingTop());

        // 采用进度色
        if (simpleSegment.isSelected()) {
            paint.setColor(simpleSegment.getSelectedColor());
        } else {
            paint.setColor(simpleSegment.getUnselectedColor());
        }
        if(!isFirstSegment && !isLastSegment){
            canvas.drawRect(barRect, paint);
        }else {
            // Half the height makes the rounded ends semicircular; for example, a 24 px bar gets
            // radius 12.
            cornerRadius = barRect.height() / 2;
            RectF originalRect = barRectF;
            originalRect.set(barRect.left, barRect.top, barRect.right, barRect.bottom);

            RectF fillRect = new RectF(barRect);
            RectF strokeRect = new RectF();
            Path clipPath = new Path();
            Path strokedPath = new Path();
            // A single segment is both first and last, so this case is tested before the one-sided
            // ones.
            if (isAlone) {
                // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                // bottom-left; all four are rounded here.
                clipPath.addRoundRect(fillRect, new float[]{cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius
                }, Path.Direction.CCW);
                canvas.drawPath(clipPath, paint);
            } else {
                if (isFirstSegment) {
                    // Only the top-left and bottom-left pairs are non-zero, which rounds the bar's
                    // left end.
                    clipPath.addRoundRect(fillRect, new float[]{cornerRadius, cornerRadius,
                            0, 0, 0, 0, cornerRadius, cornerRadius
                    }, Path.Direction.CCW);
                    canvas.drawPath(clipPath, paint);
                } else if (isLastSegment) {
                    barRect.set(leftOffset + getPaddingLeft(), getPaddingTop(), leftOffset + segmentWidthWithoutGaps + getPaddingLeft(), barHeight + getPaddingTop());
                    fillRect = new RectF(barRect);
                    // Only the top-right and bottom-right pairs are non-zero, which rounds the
                    // bar's right end.
                    clipPath.addRoundRect(fillRect, new float[]{
                            0, 0,
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius,
                            0, 0
                    }, Path.Direction.CCW);
                    canvas.drawPath(clipPath, paint);
                }
            }
        }
    }
}
