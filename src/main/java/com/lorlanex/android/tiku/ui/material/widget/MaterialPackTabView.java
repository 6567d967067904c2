/*
 * Shows a tab made of an icon over a text label, laid out vertically and centred. Every
 * constructor leads to the three-argument one, which inflates the layout and looks up both child
 * views. The setters can therefore be called right after construction. Builder gathers the icon
 * and text first and applies them in one step.
 */
package com.lorlanex.android.tiku.ui.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;

public class MaterialPackTabView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    public MaterialPackTabView(Context context) {
        this(context, null);
    }

    /**
     * Holds icon and text until build(). iconRes stays 0 and text stays null if their setters are
     * never called.
     */
    public static class Builder {
        private final Context context;

        private int iconRes;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Always calls both setters, even for values that were never set.
         */
        public MaterialPackTabView build() {
            MaterialPackTabView materialPackTabView = new MaterialPackTabView(context);
            materialPackTabView.setIcon(iconRes);
            materialPackTabView.setText(text);
            return materialPackTabView;
        }
    }

    /**
     * The layout must contain views with ids text and icon. Otherwise the setters dereference
     * null.
     */
    private void initView(Context context) {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Passing this as root attaches the inflated children straight into the LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.material_pack_tab_view, this);

        titleView = findViewById(R.id.text);
        iconView = findViewById(R.id.icon);
    }

    public MaterialPackTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPackTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
