package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * The bar under the question pages. Four buttons, numbered 1 to 4 from the left: previous,
 * answer card, show answer (or favourite / submit, as the screen sets it), next. A screen with
 * three buttons hides the answer-card button (2).
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    /** Told which button (1 to 4) was tapped. */
    public interface OnBottomClickListener {
        void onBottomClick(int index);
    }

    private final TextView[] buttons = new TextView[4];
    private OnBottomClickListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this, true);
        buttons[0] = findViewById(R.id.bottom_bar_btn_1);
        buttons[1] = findViewById(R.id.bottom_bar_btn_2);
        buttons[2] = findViewById(R.id.bottom_bar_btn_3);
        buttons[3] = findViewById(R.id.bottom_bar_btn_4);
        for (TextView button : buttons) {
            button.setOnClickListener(this);
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.listener = listener;
    }

    /** Shows 3 or 4 buttons; with 3 the answer-card button is hidden. */
    public void setButtonCount(int count) {
        buttons[1].setVisibility(count >= 4 ? View.VISIBLE : View.GONE);
    }

    /** Gives button {@code index} (1 to 4) a new icon and label. */
    public void changeDrawable(int index, int drawableRes, String text) {
        TextView button = button(index);
        button.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        button.setText(text);
    }

    /** Marks button {@code index} as on (selected), e.g. a favourite that is set. */
    public void changeStatus(int index, boolean selected) {
        button(index).setSelected(selected);
    }

    public void changeEnable(int index, boolean enabled) {
        button(index).setEnabled(enabled);
    }

    public TextView getButton(int index) {
        return button(index);
    }

    private TextView button(int index) {
        return buttons[index - 1];
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == v) {
                listener.onBottomClick(i + 1);
                return;
            }
        }
    }
}
