/*
 * Records where each touch goes down and, when it lifts, treats it as a tap if it moved less than
 * 10 on both axes, then calls the listener with this view. The event is still passed on to WebView
 * afterwards, so scrolling and links keep working.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/** A web view whose taps (a touch that ends without a scroll) go to a click listener. */
public class ClickableWebView extends WebView {

    private View.OnClickListener onWebViewClickListener;
    private float downX;
    private float downY;

    public ClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebViewClickListener(View.OnClickListener listener) {
        onWebViewClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && onWebViewClickListener != null
                && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
            onWebViewClickListener.onClick(this);
        }
        // Always handed on to WebView, whether or not the listener ran.
        return super.onTouchEvent(event);
    }
}
