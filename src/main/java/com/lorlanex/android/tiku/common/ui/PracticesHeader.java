package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.health.R;

import java.util.Locale;

/**
 * The header of the question pages. Its right-hand buttons (settings, answer card) stay disabled
 * until the page has a question to act on; the page then makes the header available. On a paper
 * in exam mode the middle-right group shows the time spent (mm:ss), which runs between
 * {@link #startTiming()} and {@link #stopTiming()}; elsewhere it opens the answer card.
 */
public class PracticesHeader extends BasePracticesHeader {

    /** Whether the right-hand buttons respond; false until {@link #setAvailable} enables them. */
    public boolean available;

    public PracticesHeader(Context context) {
        super(context);
        setAvailable(false);
    }

    public PracticesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAvailable(false);
    }

    public PracticesHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAvailable(false);
    }

    public void setAvailable(boolean available) {
        this.available = available;
        mIvRight.setEnabled(available);
        mRlytMiddleRight.setEnabled(available);
        mIvMiddleRight.setEnabled(available);
        mTvMiddleRight.setEnabled(available);
    }

    /** Seconds counted so far by the timer. */
    private int elapsedSeconds;
    private boolean timing;
    private boolean showTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timing) {
                return;
            }
            elapsedSeconds++;
            showElapsed();
            if (mOnTimeCountListener != null) {
                mOnTimeCountListener.onTimeChange(elapsedSeconds);
            }
            postDelayed(this, 1000);
        }
    };

    /** Sets up the header of an exercise: its title and the answer-card button. */
    public void initExercise(String title) {
        showTime = false;
        setTitle(title);
        setMiddleRightImg(R.drawable.qui_ic_nav, View.VISIBLE);
        setMiddleRightTxt(getContext().getString(R.string.qui_answer_card));
    }

    /**
     * Sets up the header of a paper: its title and, in the exam modes (2 and 4), the timer with the
     * pause button in place of the answer-card button.
     */
    public void initPaper(String title, int exerciseMode) {
        setTitle(title);
        showTime = exerciseMode == 2 || exerciseMode == 4;
        if (showTime) {
            setMiddleRightImg(R.drawable.qui_ic_pause, View.VISIBLE);
            showElapsed();
        } else {
            setMiddleRightImg(R.drawable.qui_ic_nav, View.VISIBLE);
            setMiddleRightTxt(getContext().getString(R.string.qui_answer_card));
        }
    }

    /** Whether the middle-right group is the timer (pause) rather than the answer card. */
    public boolean isShowTime() {
        return showTime;
    }

    public void setTitle(String title) {
        mTvMiddle.setText(title);
    }

    /** Starts (or resumes) counting the time spent, one tick a second. */
    public void startTiming() {
        if (timing) {
            return;
        }
        timing = true;
        postDelayed(tick, 1000);
    }

    public void stopTiming() {
        timing = false;
        removeCallbacks(tick);
    }

    public boolean isTiming() {
        return timing;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    private void showElapsed() {
        if (showTime) {
            setMiddleRightTxt(String.format(Locale.US, "%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTiming();
        super.onDetachedFromWindow();
    }
}
