/*
 * Runs a countdown inside a root view: the digits 3, 2, 1 and 0 pulse in turn, then a panel
 * shrinks into a microphone image, which slides to a target point before the listener is told the
 * sequence has ended. start resets the views and schedules showCountdown, which chains itself
 * through AnimatorSet end callbacks. After the last digit, startMicAnimation hands off to
 * MicCountdonwView, whose worker thread sends message 3 to AnimatorHandler, and the handler builds
 * the final move. The shared finished flag stops any pending callback once stop or the final
 * callback sets it, and running makes repeated start or stop calls do nothing.
 */
package com.zaltenex.edu.module.actionbar.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.edu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Countdown Animation
 */
public class CountdownAnimation {
    /**
     * True while no sequence is in progress; every end callback checks it before moving to the
     * next stage.
     */
    private boolean finished = true;
    private boolean running = false;

    private View rootView;
    /**
     * Destination point, compared with the mic view's left, top, right and bottom, so it uses the
     * coordinates of that view's parent.
     */
    private float targetX, targetY;

    /**
     * The set for the current stage; each stage replaces it, and stop cancels whichever one is
     * current.
     */
    private AnimatorSet animatorSet;
    private Animator[] animators;
    private TextView countdownText;
    private MicCountdonwView micCountdownView;
    private RelativeLayout container;

    private Listener listener;
    private AnimatorHandler animatorHandler;

    /**
     * Pixel sizes of the action button, read from resources on the first mic animation and reused
     * after that.
     */
    private int buttonWidth, buttonHeight;

    public CountdownAnimation(View view) {
        this.rootView = view;
    }

    public void start(float targetX, float targetY, Listener listener) {
        // A second start while a sequence is running is ignored, so the listener given first is
        // the one that gets called.
        if (running) {
            return;
        }
        running = true;
        this.targetX = targetX;
        this.targetY = targetY;
        this.listener = listener;
        finished = false;

        rootView.setVisibility(View.VISIBLE);

        countdownText = (TextView) rootView.findViewById(R.id.tv2);
        countdownText.setAlpha(1f);
        countdownText.setScaleX(1f);
        countdownText.setScaleY(1f);
        micCountdownView = (MicCountdonwView) rootView.findViewById(R.id.myview);
        // A zero finalX makes the mic view reset its frame counter and re-measure itself, so it
        // shows the full panel again.
        micCountdownView.startAnimation(0, 0, null, null);
        // Clears the offset left by the previous run's final slide.
        micCountdownView.setTranslationX(0);
        micCountdownView.setTranslationY(0);
        TextView tv1 = (TextView) rootView.findViewById(R.id.tv1);
        tv1.setAlpha(1f);
        container = (RelativeLayout) rootView.findViewById(R.id.rl);
        container.setVisibility(View.VISIBLE);
        // A Handler made here is bound to the calling thread's looper, so messages from the mic
        // view's worker thread are handled on this thread.
        animatorHandler = new AnimatorHandler(this);
        countdownText.setText("3");
        // showCountdown reads the text's width and height for its pivot, and these are zero until
        // the view has been laid out, so the first pulse is posted with a short delay.
        countdownText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCountdown(3);
            }
        }, 50);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        listener = null;
        // finished is set before the cancel because cancelling an AnimatorSet also calls
        // onAnimationEnd, and that callback must see finished and return instead of starting the
        // next digit.
        finished = true;
        cancelAnimators(animatorSet);
        rootView.setVisibility(View.GONE);
    }

    /**
     * Cancels the set, then detaches the target and listeners of each child so the old animators
     * stop referring to the views.
     */
    private void cancelAnimators(AnimatorSet animatorSet) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.setTarget(null);
            ArrayList<Animator> childAnimations = animatorSet.getChildAnimations();
            for (Animator animator : childAnimations) {
                animator.removeAllListeners();
                animator.setTarget(null);
            }
        }
        if (animators != null) {
            animators = null;
        }
    }

    private void startMicAnimation() {
        // Hides the digit container so only the mic view is visible while it shrinks.
        container.setVisibility(View.GONE);
        Bitmap bitmap = BitmapFactory.decodeResource(rootView.getResources(), R.drawable.lc_getmic);
        if (buttonWidth <= 0 || buttonHeight <= 0) {
            buttonWidth = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.lc_action_button_width);
            buttonHeight = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.lc_action_button_height);
        }
        // Integer arithmetic, so a 100-pixel-wide button gives 200 / 3 = 66, not 66.67.
        float finalX = buttonWidth * 2 / 3;
        float finalY = buttonHeight * 2 / 3;
        micCountdownView.startAnimation(finalX, finalY, animatorHandler, bitmap);
    }

    /**
     * Shows count and pulses it for one second, then calls itself with count - 1; from 3 that
     * gives four pulses (3, 2, 1, 0) before the mic stage.
     */
    private void showCountdown(final int count) {
        countdownText.setText(String.valueOf(count));
        animators = new Animator[3];
        // Scale grows to 1.5 by mid-pulse and ends at 0.8.
        animators[0] = ObjectAnimator.ofFloat(countdownText, "scaleX", 1f, 1.5f, 0.8f);
        animators[1] = ObjectAnimator.ofFloat(countdownText, "scaleY", 1f, 1.5f, 0.8f);
        // Scaling around the text's centre keeps the digit in place while it grows and shrinks.
        countdownText.setPivotX(countdownText.getWidth() / 2);
        countdownText.setPivotY(countdownText.getHeight() / 2);
        // Alpha holds at 1 for the first half of the pulse and fades to 0 in the second half.
        animators[2] = ObjectAnimator.ofFloat(countdownText, "alpha", 1f, 1f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animators[0].setDuration(1000);
        animators[1].setDuration(1000);
        animators[2].setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finished) {
                    return;
                }
                // When count reaches 0, the pulse that ends here was the last digit, so the mic
                // stage starts.
                if (count > 0) {
                    showCountdown(count - 1);
                } else {
                    startMicAnimation();
                }
            }
        });
        animatorSet.start();
    }

    public interface Listener {
        void onFinish();
    }

    /**
     * Holds the animation only weakly, so a queued message does not keep it from being collected;
     * each step checks that it is still there.
     */
    private static class AnimatorHandler extends Handler {
        private WeakReference<CountdownAnimation> animationRef;

        public AnimatorHandler(CountdownAnimation animation) {
            animationRef = new WeakReference<CountdownAnimation>(animation);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final CountdownAnimation animation = animationRef.get();
            if (animation == null) {
                return;
            }
            // 3 is the message the mic view's worker thread sends after its last frame.
            if (msg.what == 3) {
                animation.animators = new Animator[2];
                // Distance from the view's centre to the target; a view spanning 100 to 300 has
                // centre 200, so a targetX of 500 gives a shift of 300.
                float mStepX = animation.targetX - (animation.micCountdownView.getLeft() + animation.micCountdownView.getRight()) / 2;
                float mStepY = animation.targetY - (animation.micCountdownView.getTop() + animation.micCountdownView.getBottom()) / 2;
                animation.animators[0] = ObjectAnimator.ofFloat(animation.micCountdownView, "translationX", 0f, mStepX);
                animation.animators[1] = ObjectAnimator.ofFloat(animation.micCountdownView, "translationY", 0f, mStepY);
                animation.animatorSet = new AnimatorSet();
                animation.animators[0].setDuration(1000);
                animation.animators[1].setDuration(1000);
                animation.animatorSet.playTogether(animation.animators);
                animation.animatorSet.start();
                animation.animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        CountdownAnimation animation1 = animationRef.get();
                        if (animation1 == null) {
                            return;
                        }
                        // Checking finished skips the finish step if stop already ended the
                        // sequence.
                        if (animation1.finished) {
                            return;
                        }
                        // Resets the flags so a later start can run again.
                        animation1.finished = true;
                        animation1.running = false;
                        animation1.rootView.setVisibility(View.GONE);
                        if (animation.listener != null) {
                            animation.listener.onFinish();
                        }
                    }
                });
            }
        }
    }
}
