/*
 * Scrolls a single line of notice text from right to left across the widget, like a ticker.
 * showNotice makes the view visible, sets the text and measures the inner layout. It then starts a
 * ValueAnimator that moves that layout's translationX from the widget's right edge to minus its
 * own width. The widget is its own update listener, moving the layout on each frame, and its own
 * lifecycle listener, which forwards start and end to the optional Callback.
 */
package com.zaltenex.edu.module.title.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.ghost.utils.DisplayUtils;

public class MarqueeNotice extends LinearLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Inner layout that holds the text; it is the view being translated, and its measured width
     * sets where the scroll ends.
     */
    private View marqueeLayout;
    private TextView contentText;

    /**
     * Non-null only while a scroll is in progress; cancelAnimator resets it to null.
     */
    private ValueAnimator animator;

    private Callback callback;

    public MarqueeNotice(Context context) {
        super(context);
        initView(context);
    }

    public MarqueeNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarqueeNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lc_widget_marquee_notice, this, true);
        marqueeLayout = findViewById(R.id.lc_marquee_notice_layout);
        contentText = findViewById(R.id.lc_marquee_notice_content);
    }

    public void showNotice(CharSequence text) {
        setVisibility(VISIBLE);
        contentText.setText(text);
        // Measures with unspecified size specs so the measured width is the full text width, even
        // when it is wider than the widget or the widget has not been laid out yet.
        marqueeLayout.measure(0, 0);

        // 用getwidth的长度来重置动画
        int width = getWidth();
        // Before the first layout pass getWidth is 0, so the screen width is used as the starting
        // offset and the text still begins off the right edge.
        if (width == 0) {
            width = DisplayUtils.getScreenWidth(getContext());
        }
        // For example, a width of 1080 and text measuring 400 animate translationX from 1080 to
        // -400, so the text enters on the right and leaves fully on the left.
        startMarquee(width, -marqueeLayout.getMeasuredWidth());
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * Listeners are removed before cancel, so the cancel does not report an end through this class
     * and no callback fires.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimating() {
        // Goes false as soon as cancelAnimator has cleared the field, including inside
        // Callback.onEnd.
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animator is released before onEnd, so onEnd can call showNotice again and start a
        // new scroll.
        if (callback != null) {
            cancelAnimator();
            callback.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marqueeLayout.setTranslationX((Float) animation.getAnimatedValue());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroll when the view leaves the window; because of cancelAnimator,
        // Callback.onEnd is not called on this path.
        cancelAnimator();
    }

    private void startMarquee(int fromX, int toX) {
        // Any running scroll is stopped first, so only one animator moves the layout at a time.
        cancelAnimator();
        // Places the layout at the start offset before the first frame so the old position is
        // never drawn.
        marqueeLayout.setTranslationX(fromX);
        animator = ValueAnimator.ofFloat(fromX, toX);
        // The duration follows the distance, so text of any length scrolls at the same speed; 1480
        // px takes 7400 ms.
        animator.setDuration((fromX - toX) * 5); // 每滚动1px 耗时5ms
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.setTarget(marqueeLayout);
        animator.start();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onStart();

        void onEnd();
    }
}
