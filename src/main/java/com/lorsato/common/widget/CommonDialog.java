/*
 * A modal dialog with an optional title, message, custom view and up to three buttons, where each
 * part is hidden when it has no content. Builder collects values into CommonDialogParams, and its
 * apply copies the non-null ones into a new CommonDialog through its setters. The setters only
 * store values until onCreate runs on the first show; it inflates the layout, and initViews
 * decides once what is visible and wires the click handlers. Each button handler passes a position
 * code to its listener: 1 for left, 2 for middle, 3 for right.
 */
package com.lorsato.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lorsato.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonDialog extends Dialog {
    
    /**
     * Read only by the right button's handler. When false, a right click leaves the dialog open
     * and only notifies the listener; left and middle clicks dismiss either way.
     */
    public boolean autoDismiss = true;

    
    /**
     * Values are kept here so they survive until initViews runs; a null or empty value hides the
     * matching part.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;
    private CharSequence middleText;

    private View customView;
    
    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;
    private OnButtonClickListener middleListener;
    
    /**
     * These are null until onCreate, and the setters check them to decide whether to push a value
     * into the views now or leave it for initViews.
     */
    private TextView titleView;
    private TextView messageView;
    private FrameLayout customPanel;
    private FrameLayout customFrame;
    private LinearLayout contentPanel;
    private View dividerView;
    private View dividerLeft;
    private View dividerRight;
    protected Button leftButton;
    private Button middleButton;
    protected Button rightButton;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    /**
     * After onCreate this changes only the text. If the title was empty at creation its view stays
     * GONE, because visibility is chosen only once, in initViews.
     */
    public void setTitle(CharSequence text){
        this.title = text;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    public void setMessage(CharSequence text){
        this.message = text;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Only stored here: initViews adds the view, so it takes effect only if set before the first
     * show.
     */
    public void setCustomView(View valueView) {
        this.customView = valueView;
    }

    public void setLeftText(CharSequence text) {
        this.leftText = text;
        if (leftButton != null) {
            leftButton.setText(leftText);
        }
    }

    public void setRightButtonText(CharSequence text) {
        this.rightText = text;
        if (rightButton != null) {
            rightButton.setText(rightText);
        }
    }
    
    public void setMiddleText(CharSequence text) {
        this.middleText = text;
        if (middleButton != null) {
            middleButton.setText(middleText);
        }
    }

    /**
     * A listener is used only if its button had text when initViews ran; otherwise the button is
     * hidden and no click handler is attached.
     */
    public void setLeftListener(OnButtonClickListener listener){
        this.leftListener = listener;
    }

    public void setRightListener(OnButtonClickListener listener){
        this.rightListener = listener;
    }

    public void setMiddleListener(OnButtonClickListener listener){
        this.middleListener = listener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_common_dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The button is looked up in initViews, which is safe to rely on here because Dialog runs
        // onCreate before onStart.
        leftButton.requestFocus();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_dialog_tv_title);
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank title hides the title
        // view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        messageView = findViewById(R.id.common_dialog_tv_message);
        contentPanel = findViewById(R.id.common_dialog_content_panel);
        // Hides the whole content panel around the message, not only the text view.
        if (TextUtils.isEmpty(message)) {
            contentPanel.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        
        customPanel = findViewById(R.id.common_dialog_custom_panel);

        customFrame = findViewById(R.id.common_dialog_custom);
        if (customView == null) {
            customPanel.setVisibility(View.GONE);
        } else {
            // The custom view fills the frame. Adding a view that already has a parent throws, so
            // one custom view can go into only one dialog.
            customFrame.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        
        dividerView = findViewById(R.id.common_dialog_divider);
        dividerLeft = findViewById(R.id.common_divider_left);
        dividerRight = findViewById(R.id.common_divider_right);
        leftButton = findViewById(R.id.comment_dialog_left_button);
        rightButton = findViewById(R.id.comment_dialog_right_button);
        middleButton = findViewById(R.id.common_dialog_middle_button);

        // All dividers start hidden, and each shown button turns on its own. dividerView shows for
        // any button, dividerLeft with the left button and dividerRight with the middle one. With
        // left and right texts set, dividerView and dividerLeft show and dividerRight stays GONE.
        dividerView.setVisibility(View.GONE);
        dividerLeft.setVisibility(View.GONE);
        dividerRight.setVisibility(View.GONE);

        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            dividerLeft.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the listener is notified, so the listener
                    // sees a closed dialog; the click is then reported to the Sensors Analytics
                    // tracker.
                    dismiss();
                    if (leftListener != null) {
                        leftListener.onClick(CommonDialog.this, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (TextUtils.isEmpty(middleText)) {
            middleButton.setVisibility(View.GONE);
        } else {
            dividerRight.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            middleButton.setText(middleText);
            middleButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (middleListener != null) {
                        middleListener.onClick(CommonDialog.this, 2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // Only this button honours autoDismiss, so a right-button listener can keep
                    // the dialog open when autoDismiss is false.
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (rightListener != null) {
                        rightListener.onClick(CommonDialog.this, 3);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // When all three texts are empty the buttons are already GONE; hiding the bottom panel as
        // well removes the row itself.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText) && TextUtils.isEmpty(middleText)) {
            findViewById(R.id.common_dialog_bottom_panel).setVisibility(View.GONE);
        }
    }

    public interface OnButtonClickListener{
        void onClick(CommonDialog dialog, int which);
    }

    /**
     * Collects values into one CommonDialogParams; nothing touches a dialog until create or show.
     * A repeated setter call overwrites the earlier one. There is no middle-button setter, so the
     * middle button stays hidden in built dialogs.
     */
    public static class Builder {
        private final CommonDialogParams params;

        public Builder(@NonNull Context context){
            params = new CommonDialogParams(context);
        }

        public Builder setMessage(@StringRes int messageId){
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setTitle(@StringRes int titleId){
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message){
            params.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title){
            params.title = title;
            return this;
        }


        public Builder setCustomView(View view){
            params.customView = view;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Setting the text and the listener together keeps them paired, since apply installs a
         * listener only when its text is non-null.
         */
        public Builder setRightButton(@StringRes int textId, OnButtonClickListener listener){
            params.rightText = params.context.getText(textId);
            params.rightListener = listener;
            return this;
        }

        public Builder setLeftButton(@StringRes int textId, OnButtonClickListener listener){
            params.leftText = params.context.getText(textId);
            params.leftListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, OnButtonClickListener listener){
            params.rightText = text;
            params.rightListener = listener;
            return this;
        }

        public Builder setLeftButton(CharSequence text, OnButtonClickListener listener){
            params.leftText = text;
            params.leftListener = listener;
            return this;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(params.context);
            params.apply(dialog);
            // cancelable defaults to false in CommonDialogParams, so a built dialog ignores back
            // presses and outside taps unless setCancelable(true) was called. The guard matters
            // because Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable.
            dialog.setCancelable(params.cancelable);
            // When cancelable, outside taps cancel unless setCanceledOnTouchOutside(false) was
            // given.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            }
            return dialog;
        }
    }

    /**
     * Plain holder of Builder values. apply skips fields left null, so the dialog keeps its own
     * defaults for them.
     */
    public static class CommonDialogParams {

        public final Context context;

        public CharSequence title;
        
        public CharSequence message;
        
        public CharSequence leftText;
        
        public CharSequence rightText;
        
        public CharSequence middleText;
        
        public View customView;
        
        public OnButtonClickListener leftListener;
        
        public OnButtonClickListener rightListener;

        public OnButtonClickListener middleListener;
        
        public boolean cancelable;
        
        public boolean canceledOnTouchOutside = true;
        
        /**
         * No Builder method changes this, so a built dialog dismisses on a right click unless
         * dialog.autoDismiss is changed after create.
         */
        public boolean autoDismiss =true;

        public CommonDialogParams(Context context) {
            this.context = context;
        }

        /**
         * Must run before the dialog's first show, because the custom view and the visibility
         * choices take effect only in initViews. An empty but non-null text is still copied, and
         * initViews then hides that button.
         */
        public void apply(CommonDialog dialog){
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (customView != null) {
                dialog.setCustomView(customView);
            }
            if (leftText != null) {
                dialog.setLeftText(leftText);
                dialog.setLeftListener(leftListener);
            }
            if (rightText != null) {
                dialog.setRightButtonText(rightText);
                dialog.setRightListener(rightListener);
            }
            if (middleText != null) {
                dialog.setMiddleText(middleText);
                dialog.setMiddleListener(middleListener);
            }
            dialog.autoDismiss = autoDismiss;
        }
    }
}
