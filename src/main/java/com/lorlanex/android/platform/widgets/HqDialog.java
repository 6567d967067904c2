/*
 * Shows a styled dialog with an optional title, message, custom view, up to two text buttons and a
 * close icon. Callers either use the setters directly or fill a Builder, whose HqDialogParams
 * copies its values onto a new HqDialog in apply; apply puts the positive button in the left slot
 * and the negative button in the right. The setters store values in fields, and onCreate inflates
 * the layout and calls setupViews, which reads those fields once to decide which panels, dividers
 * and buttons are visible. Each button or close click dismisses the dialog first and then calls
 * any registered listener with a which code.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.platform.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HqDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;

    private LinearLayout contentPanel;
    private FrameLayout customPanel;
    private FrameLayout customLayout;
    private View titlePanel;
    private View customView;
    /**
     * Resource id for the title panel background; 0, the default, keeps the layout's own
     * background because setupViews applies it only when above 0.
     */
    private int titleBackgroundRes;

    protected Button leftButton;
    protected Button rightButton;
    private ImageView closeButton;

    private CharSequence title;
    private CharSequence message;
    private CharSequence leftButtonText;
    private CharSequence rightButtonText;

    /**
     * Button type codes: 2 selects the negative text color and any other value the positive one; 1
     * on both buttons also makes the close icon visible.
     */
    private int leftButtonType;
    private int rightButtonType;

    /**
     * Read at click time inside the click handlers, so these can be replaced even after the dialog
     * is showing.
     */
    private OnButtonClickListener leftButtonListener;
    private OnButtonClickListener rightButtonListener;

    private boolean closeButtonVisible;

    private View divider;
    private View middleDivider;

    /**
     * Every instance uses the Platform_HqDialog theme.
     */
    public HqDialog(Context context) {
        super(context, R.style.Platform_HqDialog);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.platform_dialog_hq);

        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // leftButton is assigned in setupViews during onCreate, which runs before onStart, so the
        // field is set here.
        leftButton.requestFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Uses the same color rule as setupViews, so calling this before or after creation ends with
     * the same color; before creation only the fields are stored.
     */
    public void setLeftButton(CharSequence text, int type) {
        leftButtonText = text;
        leftButtonType = type;

        if (leftButton != null) {
            leftButton.setText(text);
            if (type == 2) {
                leftButton.setTextColor(getContext().getResources().getColor(R.color.negative_text_color));
            } else {
                leftButton.setTextColor(getContext().getResources().getColor(R.color.positive_text_color));
            }
        }
    }

    /**
     * Only stored and read in setupViews, so it takes effect only when called before the dialog is
     * first created.
     */
    public void setTitleBackground(int colorRes) {
        titleBackgroundRes = colorRes;
    }

    public void setRightButton(CharSequence text, int type) {
        rightButtonText = text;
        rightButtonType = type;

        if (rightButton != null) {
            rightButton.setText(text);
            if (type == 2) {
                rightButton.setTextColor(getContext().getResources().getColor(R.color.negative_text_color));
            } else {
                rightButton.setTextColor(getContext().getResources().getColor(R.color.positive_text_color));
            }
        }
    }

    /**
     * The listener is called with which = 1 after the dialog is dismissed.
     */
    public void setLeftButtonListener(OnButtonClickListener listener) {
        leftButtonListener = listener;
    }

    public void setRightButtonListener(OnButtonClickListener listener) {
        rightButtonListener = listener;
    }

    /**
     * Only stored; setupViews combines it with the button types when the dialog is created.
     */
    public void setCloseButtonVisible(boolean visible) {
        closeButtonVisible = visible;
    }

    private void setupViews() {
        titleView = findViewById(R.id.hq_dialog_tv_title);
        // TextUtils.isEmpty treats both null and a zero-length text as empty, so either hides the
        // title view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        messageView = findViewById(R.id.hq_dialog_tv_message);
        contentPanel = findViewById(R.id.hq_dialog_content_panel);
        // An empty message hides the whole content panel, not just the message text view.
        if (TextUtils.isEmpty(message)) {
            contentPanel.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        customPanel = findViewById(R.id.hq_dialog_custom_panel);
        customLayout = findViewById(R.id.hq_dialog_custom);
        // A custom view fills customLayout with MATCH_PARENT in both directions; without one the
        // whole custom panel is hidden.
        if (customView == null) {
            customPanel.setVisibility(View.GONE);
        } else {
            customLayout.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        divider = findViewById(R.id.hq_dialog_divider);
        middleDivider = findViewById(R.id.hq_divider_middle);
        leftButton = findViewById(R.id.hq_dialog_left_button);
        rightButton = findViewById(R.id.hq_dialog_right_button);
        // Both dividers start hidden; the main divider then shows when either button has text, the
        // middle divider only when the left one does, so with only a right button the divider is
        // visible and the middle divider stays hidden.
        divider.setVisibility(View.GONE);
        middleDivider.setVisibility(View.GONE);
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            middleDivider.setVisibility(View.VISIBLE);

            leftButton.setText(leftButtonText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Dismissing before the callback means the listener runs with the dialog
                    // already dismissed.
                    dismiss();
                    if (leftButtonListener != null) {
                        leftButtonListener.onClick(HqDialog.this, 1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (leftButtonType == 2) {
                leftButton.setTextColor(getContext().getResources().getColor(R.color.negative_text_color));
            } else {
                leftButton.setTextColor(getContext().getResources().getColor(R.color.positive_text_color));
            }
        }
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);

            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    if (rightButtonListener != null) {
                        // The right button reports which = 3, the left button 1.
                        rightButtonListener.onClick(HqDialog.this, 3);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (rightButtonType == 2) {
                rightButton.setTextColor(getContext().getResources().getColor(R.color.negative_text_color));
            } else {
                rightButton.setTextColor(getContext().getResources().getColor(R.color.positive_text_color));
            }
        }
        // With no text on either button the whole bottom panel is removed.
        if (TextUtils.isEmpty(leftButtonText)
                && TextUtils.isEmpty(rightButtonText)) {
            findViewById(R.id.hq_dialog_bottom_panel).setVisibility(View.GONE);
        }

        closeButton = findViewById(R.id.iv_close);
        // The close icon always gets a handler that only dismisses, with no listener callback,
        // whether or not it ends up visible.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titlePanel = findViewById(R.id.hq_title_panel);
        if (titleBackgroundRes > 0) {
            titlePanel.setBackgroundResource(titleBackgroundRes);
        }

        // The close button shows when requested or when both buttons are of type 1
        closeButton.setVisibility((closeButtonVisible || (leftButtonType == 1
                && rightButtonType == 1)) ?
                View.VISIBLE :
                View.GONE);
    }

    /**
     * Each setter writes into the shared HqDialogParams and returns this for chaining; create or
     * show then builds one dialog from the collected values.
     */
    public static class Builder {

        private final HqDialogParams params;

        public Builder(Context context) {
            params = new HqDialogParams(context);
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * The negative button is placed on the right side of the dialog by HqDialogParams.apply.
         */
        public Builder setNegativeButton(int textId, HqDialog.OnButtonClickListener listener, int type) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            params.negativeButtonType = type;
            return this;
        }

        /**
         * The positive button is placed on the left side of the dialog by HqDialogParams.apply.
         */
        public Builder setPositiveButton(int textId, HqDialog.OnButtonClickListener listener, int type) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            params.positiveButtonType = type;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, HqDialog.OnButtonClickListener listener, int type) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            params.positiveButtonType = type;
            return this;
        }

        public Builder setTitleBackground(int titleBackgroundRes) {
            params.titleBackgroundRes = titleBackgroundRes;
            return this;
        }


        public Builder setCloseButtonVisible(boolean visible) {
            params.closeButtonVisible = visible;
            return this;
        }

        /** Whether back and a touch outside close the dialog (false unless set). */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public HqDialog show() {
            HqDialog dialog = create();
            dialog.show();

            return dialog;
        }

        public HqDialog create() {
            HqDialog dialog = new HqDialog(params.context);
            params.apply(dialog);

            // params.cancelable is false unless setCancelable(true) was called; only then do back
            // presses and outside touches cancel a built dialog.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }
    }

    /**
     * Plain holder of builder values; texts and listeners stay null, ids and types 0 and flags
     * false until set.
     */
    public static class HqDialogParams {
        public final Context context;

        public CharSequence title;
        public CharSequence message;
        public int titleBackgroundRes;

        public View customView;

        public CharSequence positiveButtonText;
        public OnButtonClickListener positiveButtonListener;

        public CharSequence negativeButtonText;
        public OnButtonClickListener negativeButtonListener;

        public boolean closeButtonVisible;

        public int positiveButtonType;
        public int negativeButtonType;

        public boolean cancelable;

        public HqDialogParams(Context context) {
            this.context = context;
        }

        /**
         * Null texts are skipped so the dialog keeps its own defaults, and a button listener is
         * set only together with its text. Example: positive "OK" with type 1 and negative
         * "Cancel" with type 1 give a left OK, a right Cancel and a visible close icon without
         * setCloseButtonVisible.
         */
        public void apply(HqDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            if (customView != null) {
                dialog.setCustomView(customView);
            }

            if (positiveButtonText != null) {
                dialog.setLeftButton(positiveButtonText, positiveButtonType);
                dialog.setLeftButtonListener(positiveButtonListener);
            }

            if (negativeButtonText != null) {
                dialog.setRightButton(negativeButtonText, negativeButtonType);
                dialog.setRightButtonListener(negativeButtonListener);
            }

            if (titleBackgroundRes > 0) {
                dialog.setTitleBackground(titleBackgroundRes);
            }

            // Copied even when false, which matches the dialog's own default.
            dialog.setCloseButtonVisible(closeButtonVisible);
        }
    }

    /**
     * which is 1 for the left (positive via the Builder) button and 3 for the right (negative)
     * button.
     */
    public interface OnButtonClickListener {
        void onClick(HqDialog dialog, int which);
    }
}
