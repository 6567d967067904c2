/*
 * Replacement span that draws a fixed string inside a filled, rounded rectangle in place of the
 * characters it covers. The constructor stores the colours and size, then measures the padded
 * text. setPadding measures again, and draw and getSize both use the resulting spanWidth and
 * spanHeight.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.lorlanex.android.platform.utils.DisplayUtils;

/**
 * @description: 页面描述：文字背景span
 */
public class TextRoundBackgroundSpan extends ReplacementSpan {

    private Paint bgPaint;
    private Paint textPaint;

    private Context context;
    private int backgroundColor;
    private String text;
    private float extraWidth;
    private float cornerRadius;
    private float textSize;
    private int textColor;

    /**
     * Padded text bounds in pixels. For glyph bounds of 40 by 14 with 16px padding on each side,
     * these come to 72 by 46.
     */
    private float spanWidth;
    private int spanHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public TextRoundBackgroundSpan(Context context,
                                   String text,
                                   int backgroundColor,
                                   float textSize,
                                   int textColor,
                                   int cornerRadius) {
        super();

        // With empty text every field keeps its default, so getSize returns 0 and draw returns at
        // once.
        if (TextUtils.isEmpty(text)) return;

        this.context = context;
        this.backgroundColor = backgroundColor;
        this.text = text;
        // Extra 7dp reserved after the background as spacing; it is counted in getSize but never
        // painted.
        this.extraWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0f, context.getResources().getDisplayMetrics());
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;
        this.textColor = textColor;

        int defaultPadding = DisplayUtils.dp2px(context, 8.0F);
        // Must run after textSize is assigned, because it measures the text with that size.
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);

        initPaints();

    }

    public void setPadding(int l, int t, int r, int b) {
        this.paddingLeft = l;
        this.paddingTop = t;
        this.paddingRight = r;
        this.paddingBottom = b;
        measureText(text);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 构造时文字为空则不绘制
        if (this.text == null) return;

        Paint paintImp = new Paint();
        paintImp.setColor(backgroundColor);
        paintImp.setStyle(Paint.Style.FILL);
        paintImp.setAntiAlias(true);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fontHeight = metrics.descent - metrics.ascent;
        // Centres the rectangle on the line's ascent-to-descent box. With ascent -30, descent 8
        // and spanHeight 46, the rectangle runs from y - 34 to y + 12, and both boxes are centred
        // at y - 11.
        float yPosition = y + (fontHeight - spanHeight) / 2 + metrics.ascent;
        RectF rectF = new RectF(x, yPosition, x + spanWidth, yPosition + spanHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paintImp);

        TextPaint textPaintImp = new TextPaint();
        textPaintImp.setColor(textColor);
        textPaintImp.setTextSize(textSize);
        textPaintImp.setAntiAlias(true);
        textPaintImp.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics textMetrics = textPaintImp.getFontMetrics();
        float textHeight = textMetrics.bottom - textMetrics.top;
        // 计算baseline
        float baseY = yPosition + (spanHeight - textHeight) / 2 - textMetrics.top;
        // With CENTER alignment, x + spanWidth / 2 is the horizontal middle of the drawn text.
        canvas.drawText(this.text, x + spanWidth / 2, baseY, textPaintImp);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width ignores the covered characters and the passed paint. With spanWidth 72 and
        // extraWidth 14, the span reserves 86 pixels.
        return (int) (spanWidth + extraWidth);
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void measureText(String text) {
        if (text == null) return;
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Measures tight glyph bounds with a plain Paint at textSize, so the host text's font does
        // not affect the size.
        paint.getTextBounds(text, 0, text.length(), rect);
        spanWidth = rect.width() + paddingLeft + paddingRight;
        spanHeight = rect.height() + paddingTop + paddingBottom;
    }
}
