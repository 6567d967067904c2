/*
 * Shows a dialog whose title, message, optional custom view and up to three buttons are stored in
 * fields that bindViews copies into the inflated layout during onCreate, so values given before
 * the dialog is first shown decide which parts are visible. Text setters called later also update
 * the bound views, but the visibility chosen in bindViews is not revisited. Builder collects
 * settings in CommonDialogParams, whose apply pushes them into a dialog made by the overridable
 * createDialog, and then sets the cancel behaviour. Each button click dismisses the dialog (the
 * right one only when dismissOnRightButton is true), calls its listener with a code, and reports
 * the click to SensorsDataAutoTrackHelper.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.platform.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonDialog extends Dialog {
    private CharSequence titleText;
    private CharSequence messageText;
    protected CharSequence leftButtonText;
    protected CharSequence rightButtonText;
    protected CharSequence middleButtonText;

    private TextView titleView;
    private TextView messageView;
    private LinearLayout contentPanel;
    private FrameLayout customPanel;
    private FrameLayout customLayout;
    private View divider;
    protected Button leftButton;
    protected Button rightButton;
    private Button middleButton;
    private View leftDivider;
    private View rightDivider;
    private View customView;
    private OnButtonClickListener leftListener;
    private OnButtonClickListener rightListener;
    private OnButtonClickListener middleListener;
    /**
     * Read at click time by the right button; when false the dialog stays open after the right
     * listener runs. It is public so CommonDialogParams.apply can copy it in.
     */
    public boolean dismissOnRightButton = true;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    /**
     * Stores the text for bindViews and, once the views exist, also updates the button; a button
     * hidden at bind time because its text was empty stays hidden after this.
     */
    public void setRightButtonText(CharSequence rightButtonText) {
        this.rightButtonText = rightButtonText;
        if (rightButton != null){
            rightButton.setText(rightButtonText);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place first because bindViews looks up every view by id and, for
        // the title, message, panels and buttons, uses them without a null check.
        setContentView(getLayoutId());
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has bound leftButton by the time onStart runs, so this gives it the initial
        // focus.
        leftButton.requestFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A subclass can return another layout here; bindViews still looks up the same ids in it.
     */
    protected int getLayoutId() {
        return R.layout.platform__dialog_common;
    }

    public void setMessage(CharSequence message) {
        messageText = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMiddleButtonText(CharSequence middleButtonText) {
        this.middleButtonText = middleButtonText;
        if (middleButton != null) {
            middleButton.setText(middleButtonText);
        }
    }

    /**
     * Only bindViews reads this, so it must be set before the dialog is first shown; unlike the
     * text setters it has no effect afterwards.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setLeftButtonText(CharSequence leftButtonText) {
        this.leftButtonText = leftButtonText;
        if (leftButton != null) {
            leftButton.setText(leftButtonText);
        }
    }

    /**
     * Listeners are read only when a button is clicked, so they can be replaced at any time,
     * including after the dialog is shown.
     */
    public void setMiddleButtonListener(OnButtonClickListener listener){
        this.middleListener = listener;
    }

    public void setRightButtonListener(OnButtonClickListener listener){
        this.rightListener = listener;
    }

    /**
     * The left, right and middle texts are checked. A dialog with none of them loses the whole
     * bottom panel.
     */
    protected void hideBottomPanelIfEmpty(){
        if (TextUtils.isEmpty(leftButtonText) && TextUtils.isEmpty(rightButtonText)
                && TextUtils.isEmpty(middleButtonText)) {
            findViewById(R.id.common_dialog_bottom_panel).setVisibility(View.GONE);
        }
    }

    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.common_dialog_tv_title);
        // A null or empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }

        messageView = (TextView) findViewById(R.id.common_dialog_tv_message);
        contentPanel = (LinearLayout) findViewById(R.id.common_dialog_content_panel);
        // With no message the whole content panel is hidden, not just the text view.
        if (TextUtils.isEmpty(messageText)) {
            contentPanel.setVisibility(View.GONE);
        } else {
            messageView.setText(messageText);
        }

        customPanel = (FrameLayout) findViewById(R.id.common_dialog_custom_panel);
        customLayout = (FrameLayout) findViewById(R.id.common_dialog_custom);
        if (customView == null) {
            customPanel.setVisibility(View.GONE);
        } else {
            // The custom view is stretched to fill the inner custom layout, whose padding
            // setCustomPadding can change later.
            customLayout.addView(customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        divider = findViewById(R.id.common_dialog_divider);
        leftDivider = findViewById(R.id.common_divider_left);
        rightDivider = findViewById(R.id.common_divider_right);
        leftButton = (Button) findViewById(R.id.comment_dialog_left_button);
        rightButton = (Button) findViewById(R.id.comment_dialog_right_button);
        middleButton = (Button) findViewById(R.id.common_dialog_middle_button);

        // All dividers start hidden and come back only beside a button that stays: the left
        // divider with the left button, the right divider with the middle button. The null checks
        // allow a layout from getLayoutId that lacks them.
        if (divider != null){
            divider.setVisibility(View.GONE);
        }
        if (leftDivider != null){
            leftDivider.setVisibility(View.GONE);
        }
        if (rightDivider != null) {
            rightDivider.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            if (leftDivider != null) {
                leftDivider.setVisibility(View.VISIBLE);
            }
            leftButton.setText(leftButtonText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener already
                    // sees a dismissed dialog; it receives 1 as which.
                    CommonDialog.this.dismiss();
                    if (leftListener != null) {
                        leftListener.onClick(CommonDialog.this, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (TextUtils.isEmpty(middleButtonText)) {
            middleButton.setVisibility(View.GONE);
        } else {
            if (rightDivider != null) {
                rightDivider.setVisibility(View.VISIBLE);
            }
            middleButton.setVisibility(View.VISIBLE);
            middleButton.setText(middleButtonText);
            middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Same order as the left button: dismiss first, then the listener with 2 as
                    // which.
                    CommonDialog.this.dismiss();
                    if (middleListener != null) {
                        middleListener.onClick(CommonDialog.this, 2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Unlike the left and middle buttons, dismissing depends on
                    // dismissOnRightButton, so with the flag false the dialog stays open after the
                    // listener receives 3.
                    if (dismissOnRightButton) {
                        CommonDialog.this.dismiss();
                    }
                    if (rightListener != null) {
                        rightListener.onClick(CommonDialog.this, 3);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Runs last and checks only the stored texts; when all three are empty the bottom panel is
        // hidden along with the buttons already hidden above.
        hideBottomPanelIfEmpty();
    }

    public void setLeftButtonListener(OnButtonClickListener listener){
        this.leftListener = listener;
    }

    /**
     * Does nothing until onCreate has bound customLayout; left and right padding are always set to
     * 0.
     */
    public void setCustomPadding(int top, int bottom) {
        if (customLayout != null) {
            customLayout.setPadding(0, top, 0, bottom);
        }
    }

    public interface OnButtonClickListener {
        /**
         * which is 1 for the left button, 2 for the middle and 3 for the right, as passed by the
         * click handlers in bindViews.
         */
        public void onClick(CommonDialog dialog, int which);
    }

    public static class CommonDialogParams {
        public CharSequence title;
        public CharSequence message;
        public CharSequence leftButtonText;
        public CharSequence middleButtonText;
        public CharSequence rightButtonText;
        public OnButtonClickListener leftListener;
        public OnButtonClickListener rightListener;
        public OnButtonClickListener middleListener;
        public final Context context;
        /**
         * Builder.create applies this only when cancelable is true.
         */
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable;
        public boolean dismissOnRightButton = true;
        public View customView;

        public CommonDialogParams(Context context) {
            this.context = context;
        }

        /**
         * Null fields are skipped so the dialog keeps its own defaults; a listener is copied only
         * together with a non-null text, so a listener given with null text is dropped. An empty
         * but non-null text is still passed on, and bindViews then hides that button.
         */
        public void apply(CommonDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (customView != null){
                dialog.setCustomView(customView);
            }
            if (leftButtonText != null) {
                dialog.setLeftButtonText(leftButtonText);
                dialog.setLeftButtonListener(leftListener);
            }
            if (rightButtonText != null) {
                dialog.setRightButtonText(rightButtonText);
                dialog.setRightButtonListener(rightListener);
            }
            if (middleButtonText != null) {
                dialog.setMiddleButtonText(middleButtonText);
                dialog.setMiddleButtonListener(middleListener);
            }
            dialog.dismissOnRightButton = dismissOnRightButton;
        }
    }

    public static class Builder {
        /**
         * Protected, so a subclass of Builder can read and fill it.
         */
        protected final CommonDialogParams params;

        public Builder(Context context) {
            params = new CommonDialogParams(context);
        }

        public Builder setMessage(int messageResId) {
            // The resource is resolved to text at once through the stored context, giving the same
            // result as the CharSequence overload.
            params.message = params.context.getText(messageResId);
            return this;
        }

        public Builder setTitle(int titleResId) {
            params.title = params.context.getText(titleResId);
            return this;
        }

        public Builder setRightButton(CharSequence rightButtonText, OnButtonClickListener listener) {
            params.rightButtonText = rightButtonText;
            params.rightListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean Cancel) {
            params.canceledOnTouchOutside = Cancel;
            return this;
        }

        public Builder setCancelable(boolean Cancel) {
            params.cancelable = Cancel;
            return this;
        }

        public Builder setMiddleButton(CharSequence middleButtonText, OnButtonClickListener listener) {
            params.middleButtonText = middleButtonText;
            params.middleListener = listener;
            return this;
        }

        public Builder setLeftButton(CharSequence leftButtonText, OnButtonClickListener listener) {
            params.leftButtonText = leftButtonText;
            params.leftListener = listener;
            return this;
        }

        public CommonDialog show() {
            // create only configures the dialog; show triggers onCreate and therefore bindViews,
            // which reads the values apply stored.
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setRightButton(int resId, OnButtonClickListener listener) {
            params.rightButtonText = params.context.getText(resId);
            params.rightListener = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = createDialog(params.context);
            params.apply(dialog);
            // cancelable defaults to false, so a built dialog cannot be cancelled unless it was
            // set. When it is true, touching outside cancels as well, unless
            // setCanceledOnTouchOutside(false) was given.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            }
            return dialog;
        }

        /**
         * Overriding this lets a Builder subclass return a CommonDialog subclass that apply and
         * create then configure in the same way.
         */
        protected CommonDialog createDialog(Context context) {
            return new CommonDialog(context);
        }
    }

}
