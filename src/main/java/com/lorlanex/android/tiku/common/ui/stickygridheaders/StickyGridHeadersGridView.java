package com.lorlanex.android.tiku.common.ui.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The answer card's grid: the served sticky-headers grid with one setting more, whether the group
 * headers span the grid's horizontal padding (full width) or keep inside it like the items.
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    private boolean headersIgnorePadding;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With {@code true} the headers may draw over the horizontal padding: the grid stops clipping
     * its children to the padding.
     */
    public void setHeadersIgnorePadding(boolean headersIgnorePadding) {
        this.headersIgnorePadding = headersIgnorePadding;
        setClipToPadding(!headersIgnorePadding);
    }

    public boolean isHeadersIgnorePadding() {
        return headersIgnorePadding;
    }
}
