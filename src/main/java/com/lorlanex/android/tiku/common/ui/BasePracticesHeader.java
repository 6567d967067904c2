/*
 * A themed header bar for practice screens. Each constructor inflates the header layout into this
 * RelativeLayout, looks up the left text, right icon, middle title and middle-right group, then
 * applies theme colors and drawables through the ThemePlugin instance. Taps on the left, right and
 * middle-right views come back to onClick, which forwards them by view id to an
 * OnViewClickListener if one is set, then reports the click to Sensors Data. Subclasses reach the
 * views through protected fields.
 */
package com.lorlanex.android.tiku.common.ui;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BasePracticesHeader extends RelativeLayout implements IThemable, View.OnClickListener {
    protected OnViewClickListener mOnViewClickListener;
    protected TextView mTvLeft;
    protected ImageView mIvRight;
    protected ImageView mIvMiddleRight;
    protected TextView mTvMiddleRight;
    protected RelativeLayout mRlytMiddleRight;
    protected TextView mTvMiddle;

    protected OnTimeCountListener mOnTimeCountListener;

    private Context mContext;

    public BasePracticesHeader(Context context) {
        super(context);
        inflaterView(context);
        // applyTheme must follow inflaterView, because it styles the views that inflaterView
        // finds.
        applyTheme();
    }

    public BasePracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflaterView(context);
        applyTheme();
    }

    public BasePracticesHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView(context);
        applyTheme();
    }

    private void inflaterView(Context context) {
        mContext = context;
        // attachToRoot true makes the layout's views children of this header, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.header_act_practices, this, true);
        mTvLeft = (TextView) findViewById(R.id.practices_header_iv_left);
        mIvRight = (ImageView) findViewById(R.id.practices_header_iv_right);
        mIvMiddleRight = (ImageView) findViewById(R.id.practices_header_iv_middle_right);
        mTvMiddleRight = (TextView) findViewById(R.id.practices_header_tv_middle_right);
        mRlytMiddleRight = (RelativeLayout) findViewById(R.id.practices_header_rlyt_middle_right);

        mTvMiddle = (TextView) findViewById(R.id.practices_header_tv_middle);

        // Only these three views get this class as their click listener; mTvMiddle and
        // mIvMiddleRight are given none here.
        mTvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mRlytMiddleRight.setOnClickListener(this);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        // Passes resource ids, not resolved colors, to the plugin.
        getThemePlugin().setBackgroundColor(this, R.color.practice_header_bg_color);

        //中性色
        getThemePlugin().setTextColor(mTvLeft, R.color.practice_header_text_color);
        getThemePlugin().setLeftDrawable(mTvLeft, R.drawable.selector_common_back);

        //中性色
        getThemePlugin().setImageResource(mIvRight, R.drawable.selector_bar_item_display_setting);

        getThemePlugin().setTextColor(mTvMiddle, R.color.question_paragraph_title_color);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, a tap does nothing here apart from tracking; other view ids match
        // no case.
        switch (v.getId()) {
            case R.id.practices_header_iv_left:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onLeftClick(v);
                }
                break;
            case R.id.practices_header_iv_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onRightClick(v);
                }
                break;
            case R.id.practices_header_rlyt_middle_right:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onMiddleRightClick(v);
                }
                break;
        }
        // Runs after the switch for every click, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the icon on the middle-right image and applies the visibility to the middle-right text
     * view, not to the image.
     */
    public void setMiddleRightImg(int resId, int visibility) {
        mIvMiddleRight.setImageResource(resId);
        mTvMiddleRight.setVisibility(visibility);
    }

    public void setMiddleRightTxt(String text) {
        mTvMiddleRight.setText(text);
    }

    /**
     * Only stored by this class; nothing in it calls onTimeChange.
     */
    public void setOnTimeCountListener(OnTimeCountListener listener) {
        mOnTimeCountListener = listener;
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    /**
     * Callbacks for header taps; onClick in this class invokes onLeftClick, onRightClick and
     * onMiddleRightClick.
     */
    public interface OnViewClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onMiddleLeftClick(View v);

        void onMiddleRightClick(View v);

    }

    public interface OnTimeCountListener {
        /**
         * 时间改变时回调
         *
         * @param time
         */
        void onTimeChange(int time);
    }
}
