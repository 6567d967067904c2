/*
 * Collects whiteboard text in a full-screen dialog that opens the keyboard and offers three font
 * sizes, reporting back through a Listener. A caller sets the listener and opens the dialog with
 * showForInput, which shows it first so that onCreate has bound the views, then selects the size
 * and fills in the text. Each edit reports the live text through onTextChanged. The send button
 * reports the typed text, while cancel and back report the text the dialog opened with. dismiss
 * tries to hide the keyboard before closing.
 */
package com.zaltenex.edu.module.whiteboardcontrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板输入文字对话框
 */
public class TextInputDialog extends Dialog implements View.OnClickListener, TextWatcher {
    /**
     * Each callback carries the font size in effect. Confirm and change carry the edited text;
     * cancel carries the text given to showForInput, or an empty string after a plain show.
     */
    public interface Listener {
        void onInputConfirm(int fontSize, String text);

        void onInputCancel(int fontSize, String text);

        void onTextChanged(int fontSize, String text);
    }

    private ImageButton cancelButton;
    private ImageButton sendButton;
    private EditText editText;

    //字体尺寸选项
    private List<View> fontSizeViews = new ArrayList<>();
    /**
     * Stays 0 until showForInput or a size click sets it. selectFontSize replaces any value that
     * matches no option with the first option's size.
     */
    private int currentFontSize;

    /**
     * The text a cancel reports. show resets it to empty and showForInput then replaces it.
     */
    private String originalText;
    private Listener listener;

    public TextInputDialog(Context context) {
        super(context, R.style.lc_ChatInputDialog);
    }

    /**
     * dismiss runs before the callback, so the listener is told after the dialog has started
     * closing and the keyboard is hidden.
     */
    private void cancelInput() {
        dismiss();
        if (listener != null) {
            listener.onInputCancel(currentFontSize, originalText);
        }
    }

    /**
     * Same order as cancelInput: close first, then report what the field currently holds.
     */
    private void confirmInput() {
        dismiss();
        if (listener != null) {
            String text = editText.getText().toString();
            listener.onInputConfirm(currentFontSize, text);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Fires on every edit, including the setText in showForInput, so the listener receives the
     * opening text as soon as the dialog opens.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextChanged(currentFontSize, s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    /**
     * With the dialog cancelable, super cancels it, which goes through the overridden dismiss and
     * hides the keyboard. The listener then gets the opening text, the same as with the cancel
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null) {
            listener.onInputCancel(currentFontSize, originalText);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_cancel) {
            cancelInput();
        } else if (viewId == R.id.btn_send) {
            confirmInput();
        } else if (viewId == R.id.lc_wbc_font_size_1
                || viewId == R.id.lc_wbc_font_size_2
                || viewId == R.id.lc_wbc_font_size_3) {
            // Each size view carries its point size as an Integer tag set in onCreate, and the
            // cast unboxes it.
            int fontSize = (int) view.getTag();
            selectFontSize(fontSize);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CLog.i("LC:TID", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_dialog_text_input);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE shrinks the window to the space above the keyboard, and STATE_VISIBLE
        // raises the keyboard when the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        editText = findViewById(R.id.chat_edit_text);
        editText.setHint("请输入");
        editText.addTextChangedListener(this);

        //字体大小
        int[] fontSizeIds = {
                R.id.lc_wbc_font_size_1,
                R.id.lc_wbc_font_size_2,
                R.id.lc_wbc_font_size_3
        };
        // Paired by index with fontSizeIds. The first entry, 10, is the fallback that
        // selectFontSize uses.
        int[] fontSizes = {
                10,
                14,
                18
        };
        for (int i = 0; i < fontSizeIds.length; i++) {
            View view = findViewById(fontSizeIds[i]);
            view.setClickable(true);
            view.setOnClickListener(this);
            view.setTag(fontSizes[i]);
            fontSizeViews.add(view);
        }
    }

    @Override
    public void show() {
        // After a bare show, a cancel reports an empty string. showForInput overwrites this value
        // after calling show.
        super.show();
        originalText = "";
    }

    /**
     * The size and text are applied only after show, because the first show runs onCreate, which
     * finds editText and fills fontSizeViews.
     */
    public void showForInput(int fontSize, String text) {
        show();

        // selectFontSize may overwrite this. For example, 12 matches no tag, so the first option
        // is selected and currentFontSize becomes 10.
        currentFontSize = fontSize;
        selectFontSize(fontSize);
        originalText = text;
        editText.setText(text);
    }

    /**
     * Marks the option whose tag matches and clears the others. If nothing matches, the first
     * option is marked and its size becomes current. Because it reads fontSizeViews.get(0), it
     * must run after onCreate has filled the list.
     */
    private void selectFontSize(int fontSize) {
        boolean selected = false;
        for (View view : fontSizeViews) {
            int viewFontSize = (int) view.getTag();
            if (viewFontSize == fontSize) {
                view.setSelected(true);
                selected = true;
            } else {
                view.setSelected(false);
            }
        }
        if (selected) {
            currentFontSize = fontSize;
        } else {
            View view = fontSizeViews.get(0);
            view.setSelected(true);
            currentFontSize = (int) view.getTag();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Hides the keyboard using the focused view's window token. If no view has focus or it has no
     * token, the keyboard is left alone.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
