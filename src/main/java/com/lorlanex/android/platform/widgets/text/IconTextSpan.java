/*
 * Draws a short text label as a filled rounded badge inside a run of text, as a ReplacementSpan.
 * The constructor resolves the sizes, measures the badge width and builds the two paints. getSize
 * then reserves that width plus a trailing gap. draw centres the badge vertically on the
 * surrounding line and fills it with a flat colour, or with a horizontal gradient when both
 * gradient colours are set. The label is then centred inside the badge. Empty text leaves the span
 * with no context, so it takes no space and draws nothing.
 */
package com.lorlanex.android.platform.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import com.lorlanex.android.platform.R;

public class IconTextSpan extends ReplacementSpan {


    private String text;

    /**
     * Colour resource id, resolved through the context's resources in initPaints; it is not an
     * ARGB value.
     */
    private int backgroundColor;

    /**
     * Raw colour ints handed straight to LinearGradient; a zero in either one, the default, keeps
     * the flat background colour.
     */
    private int gradientStartColor;
    private int gradientEndColor;

    private int textColor;

    private float textSize;

    private Context context;

    private float cornerRadius;

    /**
     * Pixels added after the badge by getSize but never painted, so they leave a gap before the
     * next character; the default is 2dp.
     */
    private float extraWidth;

    protected Paint backgroundPaint;

    protected Paint textPaint;

    protected float width;

    protected float height;

    /**
     * Empty or null text returns before initialize, so context stays null and width, height and
     * extraWidth stay zero. initialize must run before measureWidth, because measureWidth reads
     * textSize, height and context.
     */
    public IconTextSpan(Context context, int backgroundColor, String text, float height) {
        if(TextUtils.isEmpty(text)){
            return;
        }
        initialize(context,backgroundColor, text, height);
        this.width = measureWidth(text);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        // getColor is given a resource id here, so a raw colour passed as backgroundColor would
        // not resolve.
        backgroundPaint.setColor(context.getResources().getColor(backgroundColor));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // With centre alignment, the x passed to drawText in draw is the middle of the badge
        // rather than its left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
    }
    public void setExtraWidth(int extraWidth) {
        // A span built with empty text has no context and keeps taking no space.
        if (context == null) {
            return;
        }
        // The argument is in dp and replaces the 2dp default after conversion with the screen
        // density.
        this.extraWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraWidth, context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A span built with empty text has no context or size and draws nothing.
        if (context == null) {
            return;
        }
        if( textPaint == null || backgroundPaint == null){
            initPaints();
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the badge on the line's ascent-to-descent box, e.g. ascent -30, descent 8,
        // height 34 gives a top of y-28 and a bottom of y+6, both centred on y-11.
        float backgroundTop = y + (textHeight - this.height) / 2 + fontMetrics.ascent;
        // The shader stays on backgroundPaint once set, and it is rebuilt on each draw so it spans
        // the badge at the current x.
        if(gradientStartColor != 0 && gradientEndColor != 0){
            Shader mShader = new LinearGradient(x, backgroundTop, x+this.width, backgroundTop, gradientStartColor, gradientEndColor, Shader.TileMode .CLAMP);
            // 设置paint的shader
            backgroundPaint.setShader(mShader);
        }

        //先画背景
        drawBackground(canvas, x , backgroundTop);

        //写字
        Paint.FontMetrics textfontMetrics = textPaint.getFontMetrics();
        float textHeightTest =  textfontMetrics.bottom - textfontMetrics.top;
        // Centres the label's top-to-bottom box inside the badge; subtracting top, which is
        // negative, turns that box's top edge into a baseline.
        canvas.drawText(this.text,x+(this.width/2) , backgroundTop + (this.height - textHeightTest) / 2 - textfontMetrics.top , textPaint);
    }


    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // fontMetricsInt is left untouched, so the line keeps the height of the surrounding text.
        // The fractional width is truncated to int.
        int size = (int) (this.width + extraWidth);
        return size;
    }

    private void initialize(Context context, int backgroundColor, String text, float height) {
        this.context = context.getApplicationContext();
        this.backgroundColor = backgroundColor;
        this.text = text;
        // A height of zero or less falls back to 17dp, e.g. 34px at a density of 2.0.
        if (height > 0) {
            this.height = height;
        } else {
            this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, this.context.getResources().getDisplayMetrics());
        }

        this.extraWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());

        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());

        // Text size is in sp, so it follows the user's font scale as well as the screen density.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, this.context.getResources().getDisplayMetrics());

        // textColor is private and set only here, so every badge draws its label in this white
        // resource.
        this.textColor = R.color.platform_common_white;
    }

    private float measureWidth(String text){
        float width;
        // A single character gives a square badge as wide as it is tall; longer text takes its
        // bounds plus 4dp on each side.
        if(text.length() > 1){
            Rect textBounds = new Rect();
            Paint p = new Paint();
            p.setTextSize(this.textSize);
            p.getTextBounds(text, 0, text.length(), textBounds);
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            // E.g. text bounds 40px wide at a density of 2.0 give 40 + 8 * 2 = 56px.
            width = textBounds.width() + padding * 2;
        } else {
            width = height;
        }
        return width;
    }

    protected void drawBackground(Canvas canvas, float x, float baseline) {
        // Despite its name, baseline receives the badge's top edge as computed in draw.
        RectF rectF = new RectF(x, baseline, x + this.width, baseline + this.height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);
    }
}
