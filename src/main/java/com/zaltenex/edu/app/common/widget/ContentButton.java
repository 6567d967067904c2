/*
 * A shaped linear layout button that shows an arrow image followed by an icon image, both
 * vertically centred and packed to the left. Its fill colour and icon can be changed after
 * construction.
 */
package com.zaltenex.edu.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.ghost.widget.ShapeLinearLayout;

public class ContentButton extends ShapeLinearLayout {
    private ImageView iconView;

    public ContentButton(Context context) {
        super(context);
        initViews(context);
    }

    public ContentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Left gravity keeps both children packed at the start, centred on the vertical axis.
        setGravity(Gravity.LEFT|  Gravity.CENTER_VERTICAL);

        // The arrow is added first, so it sits left of the icon, with a 6 dp left margin.
        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.lc_btn_content_arrow);
        LayoutParams iconParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = DisplayUtils.dp2px(context, 6);
        addView(arrowView, iconParams);

        // Kept in a field so that setIcon can swap its image later; it is placed with a 5 dp left
        // margin.
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.lc_btn_content_camera);
        LayoutParams paramsArrow = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsArrow.leftMargin = DisplayUtils.dp2px(context, 5);
        addView(iconView, paramsArrow);
    }

    /**
     * Passes the colour straight to the shape's solid fill.
     */
    public void setColor(int color) {
        setSolidColor(color);
    }

    public void setIcon(int id) {
        iconView.setImageResource(id);
    }
}
