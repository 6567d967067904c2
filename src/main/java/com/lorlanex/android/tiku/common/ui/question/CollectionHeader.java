/*
 * Inflates header_collection into itself and sends taps on its five views through one click
 * handler to the matching method of a single listener. It themes itself through ThemePlugin right
 * after the views are found. The favourite button's look changes only through setCollect; a tap
 * alone does not toggle it.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * The header of the favourite-question pager: back on the left, then the favourite button (middle
 * left), the middle text, the page-seek button (middle right) and the settings button (right).
 */
public class CollectionHeader extends RelativeLayout implements View.OnClickListener, IThemable {

    /** Told which of the header's five buttons was tapped. */
    public interface OnViewClickListener {
        /**
         * Each method receives the view that was tapped.
         */
        void onLeftClick(View v);

        void onMiddleLeftClick(View v);

        void onMiddleMiddleClick(View v);

        void onMiddleRightClick(View v);

        void onRightClick(View v);
    }

    /**
     * Back button; a TextView, so the theme can give it both a text colour and a left drawable.
     */
    private final TextView left;
    /**
     * Favourite button; its selected state shows whether the question is a favourite.
     */
    private final ImageView middleLeft;
    private final TextView middleMiddle;
    /**
     * Page-seek button, also exposed through getMiddleRightView.
     */
    private final ImageView middleRight;
    private final ImageView right;
    private OnViewClickListener onViewClickListener;

    public CollectionHeader(Context context) {
        this(context, null);
    }

    public CollectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_collection, this, true);
        left = findViewById(R.id.collection_header_left);
        middleLeft = findViewById(R.id.collection_header_middle_left);
        middleMiddle = findViewById(R.id.collection_header_middle_middle);
        middleRight = findViewById(R.id.collection_header_middle_right);
        right = findViewById(R.id.collection_header_right);
        left.setOnClickListener(this);
        middleLeft.setOnClickListener(this);
        middleMiddle.setOnClickListener(this);
        middleRight.setOnClickListener(this);
        right.setOnClickListener(this);
        // Called last, once every view it themes has been found.
        applyTheme();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /** Shows the favourite button as set or not. */
    public void setCollect(boolean collected) {
        // Only the selected state changes, so the listener's onMiddleLeftClick has to call this to
        // show a new favourite state.
        middleLeft.setSelected(collected);
    }

    /** The page-seek button, which the page-seek dialog points at. */
    public View getMiddleRightView() {
        return middleRight;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is dropped.
        if (onViewClickListener == null) {
            return;
        }
        // Views are matched by identity; every view registered in the constructor has a branch.
        if (v == left) {
            onViewClickListener.onLeftClick(v);
        } else if (v == middleLeft) {
            onViewClickListener.onMiddleLeftClick(v);
        } else if (v == middleMiddle) {
            onViewClickListener.onMiddleMiddleClick(v);
        } else if (v == middleRight) {
            onViewClickListener.onMiddleRightClick(v);
        } else if (v == right) {
            onViewClickListener.onRightClick(v);
        }
    }

    @Override
    public void applyTheme() {
        // Only the background, the back button and the middle text are themed; the three image
        // buttons keep the look from the layout.
        getThemePlugin().setBackgroundColor(this, R.color.practice_header_bg_color);
        getThemePlugin().setTextColor(left, R.color.practice_header_text_color);
        getThemePlugin().setLeftDrawable(left, R.drawable.selector_common_back);
        getThemePlugin().setTextColor(middleMiddle, R.color.question_paragraph_title_color);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
