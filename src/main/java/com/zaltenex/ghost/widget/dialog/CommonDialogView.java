/*
 * Builds the body of a common dialog from an inflated layout. The layout may hold a title bar,
 * icon, message, two buttons with a divider, and a close button. A Builder collects text, icon,
 * listeners and flags, then constructs the view, which finds whichever child views the layout has
 * and applies each setting through its public setters. The setters keep derived visibility in
 * step: the title bar follows the title text, and the button bar and divider follow which buttons
 * are visible. Each button click dismisses the owning Dialog before calling the matching listener,
 * and show or create install the view as the dialog's content.
 */
package com.zaltenex.ghost.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.widget.span.MyClickableSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Every child view is optional: each lookup may return null, and each setter checks its view
 * first, so a layout can leave out any part.
 */
public class CommonDialogView extends LinearLayout {
    private Dialog dialog;
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private View leftButton;
    private View rightButton;
    private View closeButton;
    private View titleLayout;
    private View buttonLayout;
    private View buttonDivider;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Inflates with attachToRoot true, so this LinearLayout is the parent of the layout's content.
     * Every view field must be looked up before the setters at the end run. That matters most for
     * buttonDivider, because setPositiveButton and setNegativeButton already call
     * updateButtonLayout.
     */
    protected CommonDialogView(Builder builder) {
        super(builder.dialog.getContext());
        LayoutInflater.from(builder.dialog.getContext()).inflate(builder.layoutResId, this, true);
        this.dialog = builder.dialog;
        this.titleLayout = findViewById(R.id.lc_dlg_common_title_layout);
        this.buttonLayout = findViewById(R.id.lc_dlg_common_button_layout);
        this.titleView = (TextView) findViewById(R.id.lc_dlg_common_title);
        this.iconView = (ImageView) findViewById(R.id.lc_dlg_common_icon);
        this.messageView = (TextView) findViewById(R.id.lc_dlg_common_message);
        this.rightButton = findViewById(R.id.lc_dlg_common_right_btn);
        if (this.rightButton != null) {
            this.rightButton.setClickable(true);
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Dismisses first, so positiveListener runs after dismiss has been requested
                    // and receives BUTTON_POSITIVE. The listener is read at click time, so a later
                    // setPositiveButton call replaces it.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        this.leftButton = findViewById(R.id.lc_dlg_common_left_btn);
        if (this.leftButton != null) {
            this.leftButton.setClickable(true);
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Same order as the right button, reporting BUTTON_NEGATIVE to
                    // negativeListener.
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        this.closeButton = findViewById(R.id.lc_dlg_common_close_btn);
        if (this.closeButton != null) {
            this.closeButton.setClickable(true);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The close button only dismisses and calls no button listener, though the
                    // dismiss listener set on the dialog below still fires.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        this.buttonDivider = findViewById(R.id.lc_dlg_common_button_divider);
        // The title is applied before the buttons, and both button setters run before the dialog
        // flags. Builder values left unset arrive as null, 0 or false: no title, no icon, hidden
        // buttons, hidden close button, and a dialog that cannot be cancelled.
        setTitle(builder.title);
        setIcon(builder.iconResId);
        setMessageHtml(builder.message, builder.touchOutsideCancel, builder.messageLinkListener);
        setPositiveButton(builder.positiveText, builder.positiveListener);
        setNegativeButton(builder.negativeText, builder.negativeListener);
        setCloseVisible(builder.closeVisible);
        // The cancel and dismiss listeners are set on the Dialog itself, so they replace any set
        // on it earlier.
        dialog.setCancelable(builder.cancelable);
        dialog.setOnCancelListener(builder.cancelListener);
        dialog.setOnDismissListener(builder.dismissListener);
    }

    public void setCloseVisible(boolean visible) {
        if (this.closeButton != null) {
            if (visible) {
                this.closeButton.setVisibility(View.VISIBLE);
            } else {
                this.closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A resource id of 0 means no icon and hides the view. Any other id shows it and loads that
     * drawable.
     */
    public void setIcon(int resId) {
        if (this.iconView != null) {
            if (resId == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            }
        }
    }

    /**
     * Plain path: the text is shown as given, with no HTML parsing and no link handling.
     */
    public void setMessage(CharSequence message) {
        setMessageHtml(message, false, null);
    }

    public void setTitle(CharSequence title) {
        if (this.titleView != null) {
            titleView.setText(title);
            updateTitleLayout();
        }
    }

    // When highlightClick is set, the message is parsed as HTML and its links are routed to the listener.
    public void setMessageHtml(CharSequence message, boolean highlightClick,
                               MyClickableSpan.OnClickListener onClickListener) {
        if (this.messageView != null) {
            if (highlightClick) {
                // For example, the message Read <a href="a">terms</a> becomes the text Read terms
                // with one URLSpan covering 5 to 10. A MyClickableSpan carrying "a" and
                // onClickListener is then laid over that same range.
                final Spanned formatted = Html.fromHtml(message.toString());
                if (formatted instanceof Spanned) {
                    final Spanned sp = formatted;
                    // LinkMovementMethod is what lets clickable spans in a TextView receive taps
                    // at all.
                    this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.messageView.setAutoLinkMask(Linkify.WEB_URLS);
                    URLSpan[] us = sp.getSpans(0, sp.length(), URLSpan.class);
                    // The copy keeps the original URLSpans, and each MyClickableSpan is added over
                    // exactly the same start and end.
                    SpannableStringBuilder style = new SpannableStringBuilder(sp);
                    for (URLSpan u : us) {
                        style.setSpan(new MyClickableSpan(u.getURL(), onClickListener),
                                sp.getSpanStart(u), sp.getSpanEnd(u), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    messageView.setText(style);
                    return;
                }
            }
            messageView.setText(message);
        }
    }

    /**
     * The listener is stored even when the text is null or empty and the button is hidden. A
     * non-empty text shows the button.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (this.rightButton != null) {
            this.positiveListener = listener;
            if (TextUtils.isEmpty(text)) {
                this.rightButton.setVisibility(View.GONE);
            } else {
                setButtonText(this.rightButton, text);
                this.rightButton.setVisibility(View.VISIBLE);
            }
            // Recomputed on every change because the bar and divider depend on both buttons, not
            // just this one.
            updateButtonLayout();
        }
    }

    private void updateTitleLayout() {
        if (this.titleLayout != null && this.titleView != null) {
            // Null and empty titles both count as no title and collapse the whole title bar, not
            // just the text view.
            boolean hasTitle = !TextUtils.isEmpty(this.titleView.getText());
            this.titleLayout.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        }
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        if (this.leftButton != null) {
            this.negativeListener = listener;
            if (TextUtils.isEmpty(text)) {
                this.leftButton.setVisibility(View.GONE);
            } else {
                setButtonText(this.leftButton, text);
                this.leftButton.setVisibility(View.VISIBLE);
            }
            updateButtonLayout();
        }
    }

    /**
     * Text is only set when the button is a TextView. Any other view is shown or hidden without a
     * label change.
     */
    private void setButtonText(View button, CharSequence text) {
        if (button instanceof TextView) {
            ((TextView) button).setText(text);
        }
    }

    // The button bar shows if any button is visible; the divider only when both are.
    private void updateButtonLayout() {
        if (this.buttonLayout != null) {
            // Example: left hidden and right visible gives a visible bar and a hidden divider.
            // Both hidden collapse the bar entirely.
            boolean hasLeftButton = leftButton != null && leftButton.getVisibility() == View.VISIBLE;
            boolean hasRightButton = rightButton != null && rightButton.getVisibility() == View.VISIBLE;
            this.buttonLayout.setVisibility(hasLeftButton || hasRightButton ?
                    View.VISIBLE : View.GONE);
            if (this.buttonDivider != null) {
                this.buttonDivider.setVisibility(hasLeftButton && hasRightButton ?
                        View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Collects settings in fields and builds a new CommonDialogView for the given Dialog each time
     * build, show or create is called.
     */
    public static class Builder {
        private Dialog dialog;
        /**
         * Must be set through setLayout before building, since the constructor inflates this
         * resource id.
         */
        private int layoutResId;
        private CharSequence title;
        /**
         * Left at 0 unless setIcon is called, which hides the icon view.
         */
        private int iconResId;
        private CharSequence message;
        private MyClickableSpan.OnClickListener messageLinkListener;
        private boolean touchOutsideCancel;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to false, so the dialog ignores back presses and outside touches unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private boolean closeVisible;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        /**
         * The dialog supplies the Context used for inflation and is the one every button
         * dismisses.
         */
        public Builder(Dialog dialog) {
            this.dialog = dialog;
        }

        public CommonDialogView build() {
            return new CommonDialogView(this);
        }

        public Builder setLayout(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int resId) {
            this.iconResId = resId;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            this.closeVisible = visible;
            return this;
        }

        /**
         * Builds a new view, replaces the dialog's content with it and shows the dialog, so
         * calling it twice discards the first view.
         */
        public Dialog show() {
            dialog.setContentView(build());
            dialog.show();
            return dialog;
        }

        /**
         * Like show but leaves showing to the caller. The returned dialog already holds the built
         * view as its content.
         */
        public Dialog create() {
            dialog.setContentView(build());
            return dialog;
        }
    }
}
