/*
 * Measures and draws the covered text with a copy of the line's paint set to the tag's own size,
 * so the line's paint is left unchanged. getSize reserves the text width plus padding on both
 * sides and one stroke. draw centres an outlined rounded box on the middle of the line and writes
 * the text inside it, so the box height follows the tag's font, not the line's.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A small status tag inside a line of text ("学习中", "已完成"): the covered text drawn at its own
 * size and colour inside a rounded outline, centred on the line.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int borderColor;
    private final int textColor;
    private final float textSize;
    private final float padding;
    private final float strokeWidth;

    public RoundedBackgroundSpan(Context context, int borderColor, int textColor, float textSize) {
        float density = context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.textSize = textSize;
        // Padding is 4 dp on each side, and the stroke is half a dp but at least 1 px. Example:
        // density 3 gives 12 px padding and a 1.5 px stroke, while density 1 gives a 1 px stroke.
        this.padding = 4 * density;
        this.strokeWidth = Math.max(1f, density / 2f);
    }

    private Paint tagPaint(Paint base) {
        Paint paint = new Paint(base);
        paint.setTextSize(textSize);
        return paint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the height of the surrounding text.
        return Math.round(tagPaint(paint).measureText(text, start, end) + 2 * padding + strokeWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint tag = tagPaint(paint);
        Paint.FontMetrics fm = tag.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float width = tag.measureText(text, start, end) + 2 * padding;
        float centerY = (top + bottom) / 2f;
        // The box reaches one stroke width beyond the tag font's ascent and descent.
        float boxTop = centerY - textHeight / 2f - strokeWidth;
        float boxBottom = centerY + textHeight / 2f + strokeWidth;
        // The left edge is inset by half a stroke so the outline, drawn centred on the path, stays
        // inside the reserved width.
        RectF rect = new RectF(x + strokeWidth / 2f, boxTop, x + width, boxBottom);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(strokeWidth);
        border.setColor(borderColor);
        // A radius of half the box height gives rounded, pill-shaped ends.
        float radius = (boxBottom - boxTop) / 2f;
        canvas.drawRoundRect(rect, radius, radius, border);

        tag.setColor(textColor);
        // Places the middle of ascent and descent on centerY. Ascent is negative, so ascent -30
        // and descent 10 put the baseline 10 px below the centre.
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, start, end, x + padding, baseline, tag);
    }
}
