/*
 * A text-entry row that inflates its own child layout, holding an EditText, an eye CheckBox and a
 * clear icon, and wires them together in the constructor. Tapping the clear icon empties the
 * field. Toggling the CheckBox switches between plain and masked text, updates the eye image,
 * keeps the cursor at the end and then notifies the optional listener. Callers reach the children
 * through the getters and can remove the eye toggle with setIsShowVisible.
 */
package com.lorlanex.android.account.ui.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlanex.android.account.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewEditTextLayout extends RelativeLayout {

    private EditText editText;
    private CheckBox visibleCheckBox;
    private ImageView clearImageView;
    /**
     * May stay null; the toggle handler checks it before calling.
     */
    public OnEditViewClickListener editViewClickListener;

    /**
     * Receives the new checked state after the field's masking has already been switched.
     */
    public interface OnEditViewClickListener {
        public void onVisibleCheckBox(boolean flag);
    }

    public ImageView getClearImageView() {
        return this.clearImageView;
    }

    public EditText getEditText() {
        return this.editText;
    }

    public CheckBox getVisibleCheckBox() {
        return this.visibleCheckBox;
    }

    /**
     * With false, the eye toggle is removed from layout and the clear icon is pinned to the right
     * edge with no right margin, taking the toggle's place. With true, the toggle stays in layout
     * but hidden. In both cases the clear icon ends up invisible, so showing it again is up to the
     * caller.
     */
    public void setIsShowVisible(boolean isShowVisible) {
        if (!isShowVisible) {
            this.visibleCheckBox.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.clearImageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = 0;
            this.clearImageView.setLayoutParams(layoutParams);
            this.clearImageView.setVisibility(INVISIBLE);
            return;
        }
        this.clearImageView.setVisibility(INVISIBLE);
        this.visibleCheckBox.setVisibility(INVISIBLE);
    }

    public void setOnEditViewClickListener(OnEditViewClickListener onEditViewClickListener) {
        this.editViewClickListener = onEditViewClickListener;
    }

    public NewEditTextLayout(Context context) {
        this(context, null);
    }

    public NewEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated children directly to this layout, so the findViewById lookups
        // below resolve against them; listeners can only be wired after this.
        LayoutInflater.from(context).inflate(R.layout.account_widget_edit_text_layout, this, true);
        this.editText = (EditText) findViewById(R.id.edit_text);
        this.visibleCheckBox = (CheckBox) findViewById(R.id.show_password_state_image);
        this.clearImageView = (ImageView) findViewById(R.id.clear_img_view);
        this.clearImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NewEditTextLayout.this.editText.setText("");
                // Reports the click to the Sensors Data analytics SDK after the text is cleared.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.visibleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means visible: HideReturnsTransformationMethod shows the characters,
                // while unchecked masks them with PasswordTransformationMethod.
                if (isChecked) {
                    NewEditTextLayout.this.visibleCheckBox.setBackgroundResource(R.mipmap.account_eye_show);
                    NewEditTextLayout.this.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    NewEditTextLayout.this.visibleCheckBox.setBackgroundResource(R.mipmap.account_eye_hide);
                    NewEditTextLayout.this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Places the cursor after the last character so it stays at the end across the
                // transformation change.
                NewEditTextLayout.this.editText.setSelection(NewEditTextLayout.this.editText.getText().length());
                if (NewEditTextLayout.this.editViewClickListener != null) {
                    NewEditTextLayout.this.editViewClickListener.onVisibleCheckBox(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }
}
