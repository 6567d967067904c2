/*
 * Builds a title bar in code from a back button, a centred title, a right-hand slot and a
 * one-pixel bottom line, then applies the optional XML attributes through the same public setters
 * that callers use later. The back button walks the context's wrapper chain to the hosting
 * Activity and calls its onBackPressed. The right-hand slot is a FrameLayout that holds either the
 * built-in text view or one caller-supplied view, and taps on the slot go to the listener set by
 * setOnRightClickListener. onMeasure supplies a default height when the layout does not fix one.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.utils.DisplayUtils;

/**
 * A screen's title bar: a back button on the left (it finishes the host activity), a centred
 * title, a right-hand action (text or a custom view) and a thin bottom line. Attributes:
 * {@code platformTitle}, {@code platformRightText}, {@code platformTitleTextColor},
 * {@code platformRightTextColor}, {@code platformLeftBackground}, {@code platformShowBottomLine}.
 */
public class TitleBar extends RelativeLayout {

    /** Taps on the right-hand action. */
    public interface OnRightClickListener {
        void onRightClick(View v, TitleBar titleBar);
    }

    private final TextView leftView;
    private final TextView titleView;
    private final FrameLayout rightLayout;
    private final TextView rightTextView;
    private final View bottomLine;
    /**
     * Null until set, and taps on the right-hand slot are ignored while it stays null.
     */
    private OnRightClickListener onRightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fifteen dp of horizontal inset, used as the back button's left margin and as the right
        // slot's padding on both sides.
        int side = DisplayUtils.dp2px(context, 15);

        leftView = new TextView(context);
        leftView.setId(R.id.title_bar_left);
        // The back button is a fixed 10 x 18 dp view whose background is the arrow image, so
        // setLeftTextBackground swaps the image without changing its size.
        LayoutParams leftLp = new LayoutParams(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 18));
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        leftLp.leftMargin = side;
        leftView.setBackgroundResource(R.drawable.platform_ic_title_back);
        addView(leftView, leftLp);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a ContextWrapper, such as a themed context, around the
                // Activity, so it is unwrapped instead of being cast; if no Activity is found the
                // tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setId(R.id.title_bar_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        // The title is capped at the screen width minus 140 dp, 70 dp per side, so it ellipsizes
        // before it runs under the back button or the right-hand action; on a 360 dp wide screen
        // the cap is 220 dp.
        titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 140));
        addView(titleView, titleLp);

        rightLayout = new FrameLayout(context);
        rightLayout.setId(R.id.title_bar_right);
        // The right slot fills the bar's height, so its whole height is a touch target, and it
        // starts GONE until text or a custom view is supplied.
        LayoutParams rightLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLayout.setPadding(side, 0, side, 0);
        addView(rightLayout, rightLp);
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.BLACK);
        rightTextView.setGravity(Gravity.CENTER);
        rightLayout.addView(rightTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rightLayout.setVisibility(GONE);
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick(v, TitleBar.this);
                }
            }
        });

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        // The line is one pixel high, not one dp, at every screen density.
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineLp);

        // Attributes are read only when inflated from XML; code-built bars keep the defaults
        // above.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlatformTitleBar);
            setTitle(a.getString(R.styleable.PlatformTitleBar_platformTitle));
            String rightText = a.getString(R.styleable.PlatformTitleBar_platformRightText);
            if (!TextUtils.isEmpty(rightText)) {
                setRightText(rightText);
            }
            // The colours are applied only when the attribute is present, so an omitted attribute
            // leaves the black set above rather than forcing the fallback.
            if (a.hasValue(R.styleable.PlatformTitleBar_platformTitleTextColor)) {
                setTitleTextColor(a.getColor(R.styleable.PlatformTitleBar_platformTitleTextColor, Color.BLACK));
            }
            if (a.hasValue(R.styleable.PlatformTitleBar_platformRightTextColor)) {
                setRightTextColor(a.getColor(R.styleable.PlatformTitleBar_platformRightTextColor, Color.BLACK));
            }
            int leftRes = a.getResourceId(R.styleable.PlatformTitleBar_platformLeftBackground, 0);
            if (leftRes != 0) {
                setLeftTextBackground(leftRes);
            }
            // The line is shown unless the attribute is explicitly false.
            if (!a.getBoolean(R.styleable.PlatformTitleBar_platformShowBottomLine, true)) {
                bottomLine.setVisibility(GONE);
            }
            a.recycle();
        }
    }

    /** Unless the layout fixes its height, the bar is 48dp high (its bottom line would else fill the parent). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED specs are both replaced with exactly 48 dp; the bar only takes
        // another height when its parent or layout gives an exact one.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(getContext(), 48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the first Activity found by following getBaseContext through the wrappers, or null
     * when the chain ends in a context that is not a ContextWrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /** Replaces the back button's image with a drawable resource. */
    public void setLeftTextBackground(int resId) {
        leftView.setBackgroundResource(resId);
    }

    /** Shows {@code text} as the right-hand action. */
    public void setRightText(CharSequence text) {
        // setRightCustomView removes the text view, so it is re-added here before it is reused;
        // when it is already in the slot nothing is rebuilt.
        if (rightTextView.getParent() != rightLayout) {
            rightLayout.removeAllViews();
            rightLayout.addView(rightTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /** Uses {@code view} as the right-hand action instead of the text. */
    public void setRightCustomView(View view) {
        // Any earlier custom view or the text view is dropped; this view is centred at its own
        // wrap-content size rather than filling the height as the text does.
        rightLayout.removeAllViews();
        rightLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightLayout.setVisibility(VISIBLE);
    }

    /** Visibility of the right-hand action (View.VISIBLE, INVISIBLE or GONE). */
    public void setRightVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /** Visibility of the bottom line (View.VISIBLE, INVISIBLE or GONE). */
    public void setBottomViewVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
    }
}
