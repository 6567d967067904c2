/*
 * Shows the portrait text input as a full-screen dialog and reports how it closed over the
 * EventBus. TextInputView creates one TextInputDialog on the first showView and reuses it
 * afterwards. Whenever the dialog closes, it posts an OnTextInputCloseEvent with the stored page,
 * a Confirm or Cancel reason and the current field text. The presenter is attached in
 * setPresenter, and destroy detaches it, dismisses the dialog and drops its layout listener.
 */
package com.zaltenex.edu.module.textinput.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.ghost.widget.BackKeyEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class TextInputView implements TextInputContract.View {
    private Context context;
    private TextInputContract.Presenter presenter;
    private TextInputDialog dialog;

    public TextInputView(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(TextInputContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // destroy needs setPresenter to have run first, since presenter is used here without a
        // null check.
        presenter.detachView();

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Unhooks the dialog from its root view's layout listeners before the reference is
            // dropped.
            dialog.removeLayoutListener();
            dialog = null;
        }

        context = null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showView(PortraitPage page, String text) {
        if (dialog == null) {
            dialog = new TextInputDialog(context);
        }
        // The same dialog is reused, so the page and text are overwritten on each open. show runs
        // before they are set, and the field text is replaced even if it held earlier input.
        dialog.show();
        dialog.setPage(page);
        dialog.setText(text);
    }

    private static class TextInputDialog extends Dialog implements View.OnClickListener, View.OnLayoutChangeListener {
        private PortraitPage page;
        private BackKeyEditText editText;
        private View sendView;
        private View rootView;

        public TextInputDialog(Context context) {
            super(context, R.style.lc_portrait_text_input_dialog);
            setContentView(R.layout.lc_p_fragment_text_input);
            // Fills the window and keeps the keyboard up on open, resizing the layout above it
            // rather than letting the keyboard cover it.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            View topView = findViewById(R.id.lc_p_text_input_top);
            topView.setClickable(true);
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Tapping the area above the input counts as cancel.
                    close(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            sendView = findViewById(R.id.lc_p_text_input_send);
            sendView.setClickable(true);
            sendView.setOnClickListener(this);

            editText = findViewById(R.id.lc_p_text_input_edit);
            editText.setCallback(new BackKeyEditText.Callback() {
                @Override
                public void onBackPressed() {
                    // The field's back-key callback also cancels, through the same close path.
                    close(true);
                }
            });

            rootView = findViewById(R.id.lc_p_text_input_root);
            rootView.addOnLayoutChangeListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Send with an empty field does nothing, so a Confirm event never carries empty text,
            // although a lone space counts as non-empty. The click is tracked either way.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                close(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        }

        public void removeLayoutListener() {
            rootView.removeOnLayoutChangeListener(this);
        }

        public void setPage(PortraitPage page) {
            this.page = page;
        }

        public void setText(String text) {
            editText.setText(text);
        }

        private void close(boolean cancel) {
            // Dismisses before posting, so subscribers see the dialog already closed. Both reasons
            // carry the text still in the field, and page is whatever setPage last stored, or null
            // if it was never set.
            dismiss();
            if (cancel) {
                EventBus.getDefault().post(new OnTextInputCloseEvent(page,
                        OnTextInputCloseEvent.Reason.Cancel, editText.getText().toString()));
            } else {
                EventBus.getDefault().post(new OnTextInputCloseEvent(page,
                        OnTextInputCloseEvent.Reason.Confirm, editText.getText().toString()));
            }
        }
    }
}
