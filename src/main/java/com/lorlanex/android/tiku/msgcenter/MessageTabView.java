/*
 * A tab view that shows an icon above a label, with an optional count badge, inflated from its own
 * layout. All three constructors lead to `initView`, which finds the text and badge views that
 * every setter relies on. `Builder` collects the icon and text and returns a view whose badge
 * starts hidden.
 */
package com.lorlanex.android.tiku.msgcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.tiku.health.R;

public class MessageTabView extends ConstraintLayout {

    private TextView  textView;
    private TextView badgeView;

    public MessageTabView(Context context) {
        this(context, null);
    }

    public MessageTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_tab_view, this);
        textView = (TextView) findViewById(R.id.text);
        badgeView = (TextView) findViewById(R.id.badger);
    }

    public void setIcon(int iconRes) {
        // Places the icon above the label. A resource of 0 means no drawable, which is what
        // `Builder` passes if `setIcon` was never called.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Any int is shown as is, including 0 or a negative count; call `hideBadge` to remove the
     * badge.
     */
    public void showBadge(int count) {
        badgeView.setVisibility(VISIBLE);
        badgeView.setText(String.valueOf(count));
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public static class Builder {

        private final Context context;
        private int iconRes;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public MessageTabView build() {
            MessageTabView view = new MessageTabView(context);
            view.setIcon(iconRes);
            view.setText(text);
            // The badge starts hidden, so it appears only after a call to `showBadge`.
            view.hideBadge();
            return view;
        }
    }
}
