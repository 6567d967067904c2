/*
 * Marks the list's trailing "no more" row; its layout resource id doubles as its view type.
 */
package com.lorlanex.android.tiku.base.model;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;

public class BaseNoMoreModel implements Visitable {
    @Override
    public int type() {
        return R.layout.item_base_no_more;
    }
}
