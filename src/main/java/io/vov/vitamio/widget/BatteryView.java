/*
 * Draws a battery icon: a white stroked rounded body, a filled tip on the left and a level bar.
 * The bar is green above 15 and red otherwise. All geometry is fixed from dp values when the
 * fields initialize. `init` builds the three rectangles, and `setPower` rebuilds only the level
 * bar and then redraws.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryView extends ImageView {

    private float strokeWidth = 2.0f;
    /**
     * These initializers can call `dpToPx` because field initializers run after the `ImageView`
     * constructor has attached the context.
     */
    private float bodyHeight = dpToPx(12.0f);
    private float bodyWidth = dpToPx(26.0f);
    private float tipHeight = dpToPx(6.0f);
    private float tipWidth = dpToPx(3.0f);

    /**
     * 电池和levelRect 的间隙
     */
    private float gap = 1.0f;

    /**
     * 电池高和宽
     */
    private float innerHeight = bodyHeight - strokeWidth - 2 * gap;

    /**
     * Horizontal room for the level bar, excluding the tip, the stroke and a gap on each side.
     */
    private float innerWidth = bodyWidth - tipWidth - strokeWidth - 2 * gap;

    /**
     * 电池套
     */
    private RectF outerRect;

    /**
     * 电池头
     */
    private RectF tipRect;

    /**
     * 电池电量
     */
    private RectF levelRect;

    private Paint paint;

    /**
     * 当前电量
     */
    private float power = 0;


    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 按屏幕密度把dp值换算为像素值
     *
     * @param dp 传入参照值
     * @return 返回按密度计算的比例值
     */
    public float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // The 0.5 bias is for rounding, but the result stays a float; at density 2, 12dp gives
        // 24.5.
        float px = dp * density + 0.5f;
        return px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画笔必须重置。
        canvas.save();
        // Shifting by the stroke width keeps the outer stroke from being clipped at the view's top
        // and left edges.
        canvas.translate(strokeWidth, strokeWidth);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        canvas.drawRoundRect(outerRect, 2, 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(tipRect, 2, 2, paint);

        // A power of exactly 15, which `setPower` uses for any small nonzero level, draws red.
        if (power > 15) {
            paint.setColor(Color.GREEN);
        } else {
            paint.setColor(Color.RED);
        }
        paint.setStrokeWidth(1.0f);
        canvas.drawRect(levelRect, paint);

        canvas.restore();
    }

    /**
     * Clamps input so 90 means full: above 90 becomes 90, values in (0, 15) become 15, and
     * negatives become 0.
     */
    public void setPower(float p) {
        this.power = p;
        if (power > 90) {
            this.power = 90;
        } else if (power < 15 && power > 0) {
            this.power = 15;
        } else if (power < 0) {
            this.power = 0;
        }
        // The bar fills from the right, and its left edge moves by innerWidth × (90 − power) / 90.
        // At 90 it starts just inside the tip. At 45 it starts half of innerWidth further right.
        // At 0 its left edge equals its right edge, so it has no width.
        levelRect = new RectF(tipWidth + strokeWidth / 2 + gap + (innerWidth * (90 - power) / 90), strokeWidth / 2 + gap, bodyWidth - gap - strokeWidth / 2, strokeWidth / 2 + gap + innerHeight);
        invalidate();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        outerRect = new RectF(tipWidth, 0, bodyWidth, bodyHeight);
        tipRect = new RectF(0, (bodyHeight - tipHeight) / 2, tipWidth, (bodyHeight + tipHeight) / 2);
        // Power is still 0 here, so the view starts with an empty bar.
        levelRect = new RectF(tipWidth + strokeWidth / 2 + gap + (innerWidth * (90 - power) / 90), strokeWidth / 2 + gap, bodyWidth - gap - strokeWidth / 2, strokeWidth / 2 + gap + innerHeight);
    }
}
