/*
 * Wraps a SeekBar whose progress is the 0-based page, and a text showing that page 1-based over
 * the page count. render() sets both from outside. A drag updates the text and reports the page to
 * one listener.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.health.R;

/**
 * A seek bar over the pages of a question pager: it shows "page/count" and tells its listener the
 * 0-based page the user drags to.
 */
public class PageSeekBar extends LinearLayout {

    /** Told the 0-based page picked. */
    public interface OnPageChangeListener {
        void onPageChange(int page);
    }

    private final SeekBar seekBar;
    private final TextView pageText;
    private OnPageChangeListener onPageChangeListener;
    private int count;

    public PageSeekBar(Context context) {
        this(context, null);
    }

    public PageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_page_seek_bar, this, true);
        seekBar = findViewById(R.id.sb_page_seek);
        pageText = findViewById(R.id.tv_page_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showPage(progress);
                // Only drags reach the listener, so render() moving the bar is not reported back.
                if (fromUser && onPageChangeListener != null) {
                    onPageChangeListener.onPageChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /** Shows page {@code index} (0-based) of {@code count}. */
    public void render(int index, int count) {
        // Stored before setProgress because the progress callback reads count; it is at least 1,
        // so render(0, 0) shows 1/1.
        this.count = Math.max(count, 1);
        seekBar.setMax(this.count - 1);
        // Clamped into range: render(12, 10) gives max 9, progress 9 and the text 10/10.
        seekBar.setProgress(Math.max(0, Math.min(index, this.count - 1)));
        // Shown again because setProgress gives no callback when the value stays the same, while
        // the count may have changed.
        showPage(seekBar.getProgress());
    }

    private void showPage(int progress) {
        pageText.setText((progress + 1) + "/" + count);
    }
}
