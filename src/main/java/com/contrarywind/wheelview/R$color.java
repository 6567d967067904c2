package com.contrarywind.wheelview;

/**
 * Colour resource identifiers for the picker. Each value must equal the id in the resource table,
 * or lookups resolve to the wrong colour.
 */
public final class R$color {

    public static final int pickerview_bgColor_default = 2131100194;
    public static final int pickerview_bgColor_overlay = 2131100195;
    public static final int pickerview_bg_topbar = 2131100196;
    public static final int pickerview_timebtn_nor = 2131100197;
    public static final int pickerview_timebtn_pre = 2131100198;
    public static final int pickerview_topbar_title = 2131100199;
    public static final int pickerview_wheelview_textcolor_center = 2131100200;
    public static final int pickerview_wheelview_textcolor_divider = 2131100201;
    public static final int pickerview_wheelview_textcolor_out = 2131100202;

    private R$color() {
    }
}
