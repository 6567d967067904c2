package com.lorlanex.android.tiku.common.ui.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The frame of a video: in mode 1 (portrait) it is as wide as given and 16:9 high; in mode 0
 * (full screen) it takes the whole space. A size change is reported to its listener.
 */
public class VitamioLayout extends RelativeLayout {

    private int mode = 1;
    private OnSizeChangeListener onSizeChangeListener;

    public interface OnSizeChangeListener {
        void onSizeChange();
    }

    public VitamioLayout(Context context) {
        super(context);
    }

    public VitamioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChange();
        }
    }
}
