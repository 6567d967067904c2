/*
 * Draws a rounded translucent panel that shrinks frame by frame and then fades out while a bitmap
 * fades in over it. startAnimation with a non-zero size sets a per-frame step and starts a thread
 * that bumps the frame counter mAlphaCode about every 10 ms and requests redraws. onDraw turns
 * that counter into geometry and alpha. Past frame 60 the thread stops and sends message 3 to the
 * given handler. mw and mh are set only in onDraw, so a draw must have happened since the reset
 * for the steps to match the view's size.
 */
package com.zaltenex.edu.module.actionbar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zaltenex.edu.R;

public class MicCountdonwView extends View {
    private Paint paint;
    private float mStepY;
    private float mStepX;
    private boolean mIsDoingAnimationNow = false;
    private Handler mHandler;
    private Bitmap mBitmap;
    private Rect mSrcRect;
    private Rect mDestRect;
    /**
     * Frame counter from 1 to 61, written by the worker thread and read in onDraw.
     */
    private int mAlphaCode = 0;
    private float mw;
    private float mh;
    /**
     * When true, the next draw re-measures mw and mh from the current size.
     */
    private boolean mChanged;

    public MicCountdonwView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.paint.setAlpha(145);
        int radius = 42;
        // mw and mh are the width and height minus 60, leaving 30 pixels of margin on each side.
        if(this.mChanged) {
            this.mw = (float)(this.getWidth() - 60);
            this.mh = (float)(this.getHeight() - 60);
            this.mChanged = false;
        }

        int gap = 30;
        // Frames 1 to 29 shrink the panel; with mw 240 and a step of 3, frame 10 gives left 60 and
        // right 240, and each further frame takes 3 more off each side.
        if(this.mAlphaCode <= 29) {

            this.paint.setShadowLayer(30.0F, 0.0F, 0.0F, -12303292);

            float padding = 30.0F;
            float mRect = this.mStepX * (float)this.mAlphaCode + padding;
            float mRect1 = this.mStepY * (float)this.mAlphaCode + padding;
            float mRect2 = this.mw - this.mStepX * (float)this.mAlphaCode + (float)gap;
            float mLeft = this.mh - this.mStepY * (float)this.mAlphaCode + (float)gap;
            RectF mRect3 = new RectF(mRect, mRect1, mRect2, mLeft);
            canvas.drawRoundRect(mRect3, (float)radius, (float)radius, this.paint);
        } else {

            // The panel fades as the counter rises: 125 at frame 30, down to 32 at frame 61.
            this.paint.setAlpha(215 - this.mAlphaCode * 3);

            float mRect4 = 30.0F;
            float mRect5 = this.mStepX * mRect4 + 30.0F;
            float mRect6 = this.mStepY * mRect4 + 30.0F;
            float mLeft1 = this.mw - this.mStepX * mRect4 + (float)gap;
            float mTop = this.mh - this.mStepY * mRect4 + (float)gap;
            radius *= 2;
            RectF roundRect = new RectF(mRect5, mRect6, mLeft1, mTop);
            canvas.drawRoundRect(roundRect, (float)radius, (float)radius, this.paint);

            this.paint.setShadowLayer(0.0F, 0.0F, 0.0F, -1);

            // The bitmap fades in from 7 at frame 30 to 255 at frame 61.
            this.paint.setAlpha(7 + 8 * (this.mAlphaCode - 30));
            // The source rectangle is the whole bitmap, computed on first use and reused after
            // that.
            if(this.mSrcRect == null) {
                int mLeft2 = this.mBitmap.getWidth();
                int mBottom = this.mBitmap.getHeight();
                this.mSrcRect = new Rect(0, 0, mLeft2, mBottom);
            }

            int mRight = (int)(this.mw - this.mStepX * mRect4 + 45.0F);
            int mBottom1 = (int)(this.mh - this.mStepY * mRect4 + 45.0F);
            // The bitmap is drawn 15 pixels larger than the frame-30 panel on every side.
            this.mDestRect = new Rect((int)(this.mStepX * mRect4 + 15.0F), (int)(this.mStepY * mRect4 + 15.0F), mRight, mBottom1);
            canvas.drawBitmap(this.mBitmap, this.mSrcRect, this.mDestRect, this.paint);
        }

    }

    public MicCountdonwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.getResources().getColor(R.color.lc_backgroundcolor));
        this.paint.setAlpha(145);
        this.paint.setAntiAlias(true);
        this.mChanged = true;
        this.mStepX = 0.0F;
        this.mStepY = 0.0F;
        // 1 is the software layer type, and the software renderer draws the paint's shadow layer
        // around shapes.
        this.setLayerType(1, (Paint)null);
    }

    public void startAnimation(float finalX, float finalY, Handler handler, Bitmap bitmap) {
        // A zero finalX means reset: frame 1 is drawn with a fresh measurement, and no thread or
        // handler is involved.
        if(finalX == 0.0F) {
            this.mChanged = true;
            this.mAlphaCode = 1;
            this.invalidate();
        } else {
            this.mHandler = handler;
            MicCountdonwView.MyRunnable myRunnable = new MicCountdonwView.MyRunnable();
            this.mBitmap = bitmap;
            this.mIsDoingAnimationNow = true;
            // Split the distance across 60 frames; mw 240 and finalX 60 give 3 pixels per frame on
            // each side.
            this.mStepX = (this.mw - finalX) / 60.0F;
            this.mStepY = (this.mh - finalY) / 60.0F;
            (new Thread(myRunnable)).start();
        }
    }

    private class MyRunnable implements Runnable {
        private MyRunnable() {
        }

        public void run() {
            MicCountdonwView.this.mAlphaCode = 1;

            // postInvalidate can be called from this worker thread; the view redraws on its own
            // thread with whatever counter value is current.
            while(MicCountdonwView.this.mIsDoingAnimationNow) {
                try {
                    MicCountdonwView.this.postInvalidate();
                    ++MicCountdonwView.this.mAlphaCode;
                    // After frame 61 the loop ends and message 3 is sent once.
                    if(MicCountdonwView.this.mAlphaCode > 60) {
                        MicCountdonwView.this.mIsDoingAnimationNow = false;
                        MicCountdonwView.this.mHandler.sendEmptyMessage(3);
                    }

                    Thread.sleep(10L);
                } catch (Exception e) {
                    Log.v("MyRunnable", "MyRunnable error");
                }
            }

        }
    }
}
