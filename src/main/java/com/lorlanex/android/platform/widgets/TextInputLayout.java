/*
 * Labelled input row: the constructor creates a label TextView and a clear button that is not yet
 * attached, then styles the label from XML attributes. When an EditText child is added, addView
 * places it to the right of the label, attaches the clear button at the right edge and ties the
 * button's visibility to the text. The clear button appears only when the cleanIcon attribute is
 * set and the field has text. Tapping it empties the field.
 */
package com.lorlanex.android.platform.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description: 页面描述：带有输入框和文本词条的容器
 */
public class TextInputLayout extends RelativeLayout {

    private TextView labelView;
    private EditText editText;
    private ImageButton cleanButton;

    /**
     * Generated id of the label, used as the anchor for the EditText's RIGHT_OF rule.
     */
    private int labelId;
    /**
     * Set only when the cleanIcon attribute is present; without it the clear button is still added
     * but stays GONE.
     */
    private boolean cleanIconEnabled = false;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * View.generateViewId needs API 17, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        labelView = new TextView(context);

        labelId = View.generateViewId();
        labelView.setId(labelId);
        RelativeLayout.LayoutParams labelParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label starts 70dp wide, and labelWidth can override this. Its start margin of 40 is
        // in raw pixels, not dp.
        labelParams.width = DisplayUtils.dp2px(context, 70.0F);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        MarginLayoutParamsCompat.setMarginStart(labelParams, 40);
        addView(labelView, labelParams);

        cleanButton = new ImageButton(context);
        // Removing the background leaves only the icon drawable visible.
        ViewCompat.setBackground(cleanButton, null);
        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (editText != null) {
                    // Clearing the text fires afterTextChanged with empty text, which hides the
                    // button again.
                    editText.setText(null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout);
        // Walks only the attributes actually set in XML, so each branch below runs only for an
        // attribute the layout specifies. The defaults passed to the getters apply only when a
        // value cannot be read as the requested type.
        int indexCount = tArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = tArray.getIndex(i);
            if (index == R.styleable.TextInputLayout_labelText) {
                labelView.setText(tArray.getString(index));
            } else if (index == R.styleable.TextInputLayout_labelTextColor) {
                labelView.setTextColor(tArray.getColor(index, 0));
            } else if (index == R.styleable.TextInputLayout_labelTextSize) {
                // The value is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                int size = tArray.getDimensionPixelSize(index, 12);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            } else if (index == R.styleable.TextInputLayout_cleanIcon) {
                cleanIconEnabled = true;
                cleanButton.setImageDrawable(tArray.getDrawable(index));
            } else if (index == R.styleable.TextInputLayout_labelWidth) {
                int width = tArray.getDimensionPixelSize(index, DisplayUtils.dp2px(context, 90.0F));
                // The label was added with RelativeLayout params above, so this cast holds, and
                // only the width changes.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                layoutParams.width = width;
                labelView.setLayoutParams(layoutParams);
            } else if (index == R.styleable.TextInputLayout_labelGravity) {
                // A value of 0 right-aligns the label and 1 left-aligns it; any other value leaves
                // the default gravity.
                int gravity = tArray.getInt(index, 0);
                switch (gravity) {
                    case 0:
                        labelView.setGravity(Gravity.RIGHT);
                        break;
                    case 1:
                        labelView.setGravity(Gravity.LEFT);
                        break;
                }
            } else if (index == R.styleable.TextInputLayout_labelMarginRight) {
                int margin = tArray.getDimensionPixelSize(index, DisplayUtils.dp2px(context, 20.0F));
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) labelView.getLayoutParams();
                layoutParams.rightMargin = margin;
                labelView.setLayoutParams(layoutParams);
            }
        }

        // The TypedArray must be recycled once its values are read; nothing reads tArray after
        // this.
        tArray.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Inflated XML children arrive through this overload. Each EditText is stored in editText,
        // so with several EditText children the clear button acts on the last one added.
        if (child instanceof EditText) {
            editText = (EditText) child;
            LayoutParams lp = (LayoutParams) editText.getLayoutParams();
            if (lp == null) {
                // Without its own params, the child gets RelativeLayout params converted from the
                // ones passed in, margins and rules kept, so the rules below can be added.
                lp = (LayoutParams) generateLayoutParams(params);
            }
            // Centres the field vertically and places it just right of the label.
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(RIGHT_OF, labelId);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Without a clean icon the button is never shown, whatever the text.
                    if (!cleanIconEnabled) return;
                    if (TextUtils.isEmpty(s.toString())) {
                        cleanButton.setVisibility(GONE);
                    } else {
                        cleanButton.setVisibility(VISIBLE);
                    }
                }
            });
            super.addView(child, index, lp);
            // The clear button sits vertically centred at the right edge, with an end margin of 20
            // raw pixels.
            LayoutParams cleanParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cleanParams.addRule(CENTER_VERTICAL);
            cleanParams.addRule(ALIGN_PARENT_RIGHT);
            MarginLayoutParamsCompat.setMarginEnd(cleanParams, 20);

            // This call goes back through this override. An ImageButton is not an EditText, so it
            // takes the plain super.addView branch. A later EditText moves the button after itself.
            removeView(cleanButton);
            addView(cleanButton, cleanParams);
            cleanButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // Starts hidden; the watcher shows it on the next change that leaves text in the
            // field.
            cleanButton.setVisibility(GONE);
        } else {
            super.addView(child, index, params);
        }
    }
}
