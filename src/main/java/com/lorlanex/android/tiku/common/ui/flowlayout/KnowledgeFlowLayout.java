/*
 * Turns a list of knowledge points into tappable name chips laid out left to right. Each call to
 * render rebuilds every chip. A chip's click reads the listener field only when tapped, so a
 * listener set before or after render is used.
 */
package com.lorlanex.android.tiku.common.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.model.KnowledgePoint;

import java.util.List;

/** The knowledge points as a row of name chips; a tap on a chip goes to the listener. */
public class KnowledgeFlowLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(KnowledgePoint point);
    }

    private OnItemClickListener onItemClickListener;

    public KnowledgeFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Old chips are removed first, so repeated calls replace the chips rather than append to them.
     * An empty list leaves the layout empty.
     */
    public void render(List<KnowledgePoint> points) {
        removeAllViews();
        for (final KnowledgePoint point : points) {
            // Inflated with attachToRoot false so the chip gets this layout's params but is added
            // only by addView below.
            TextView chip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_knowledge_chip, this, false);
            chip.setText(point.name);
            chip.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(point);
                }
            });
            addView(chip);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
