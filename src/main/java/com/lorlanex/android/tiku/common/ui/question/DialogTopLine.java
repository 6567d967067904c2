package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.tiku.health.R;

/**
 * The top edge of a dialog that drops from a header button: a line with a small notch pointing up
 * at the button's centre.
 */
public class DialogTopLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** The x of the notch in this view, -1 for none. */
    private int centerX = -1;

    public DialogTopLine(Context context) {
        this(context, null);
    }

    public DialogTopLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.common_white));
        paint.setStyle(Paint.Style.FILL);
    }

    /** Puts the notch at {@code x} (in window coordinates, as the button's centre was measured). */
    public void renderCenter(int x) {
        centerX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (centerX < 0 || height == 0) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        float x = centerX - location[0];
        float half = height;
        path.reset();
        path.moveTo(Math.max(0, x - half), height);
        path.lineTo(x, 0);
        path.lineTo(Math.min(width, x + half), height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
