package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The header of the question pages. Its right-hand buttons (settings, answer card) stay disabled
 * until the page has a question to act on; the page then makes the header available.
 */
public class PracticesHeader extends BasePracticesHeader {

    /** Whether the right-hand buttons respond; false until {@link #setAvailable} enables them. */
    public boolean available;

    public PracticesHeader(Context context) {
        super(context);
        setAvailable(false);
    }

    public PracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAvailable(false);
    }

    public PracticesHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAvailable(false);
    }

    public void setAvailable(boolean available) {
        this.available = available;
        mIvRight.setEnabled(available);
        mRlytMiddleRight.setEnabled(available);
        mIvMiddleRight.setEnabled(available);
        mTvMiddleRight.setEnabled(available);
    }
}
