/*
 * TextView that, while consumeTouch is true, reports a touch as handled only when a link was hit,
 * so touches elsewhere fall through to its parent. onTouchEvent clears linkClicked and lets the
 * movement method run inside super.onTouchEvent. LocalLinkMovementMethod sets the flag when it
 * finds a ClickableSpan under the touch, so the flag can only become true when that movement
 * method is installed on the view.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @className: TextViewFixTouchConsume
 * @packageName: com.lorlanex.android.platform.widgets
 * @description: 仅在点击链接时消费触摸事件的TextView
 */

public class TextViewFixTouchConsume extends AppCompatTextView {

    boolean consumeTouch = true;

    boolean linkClicked;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Reset before each event so that a link hit on an earlier event does not count for this
        // one.
        linkClicked = false;
        boolean flag = super.onTouchEvent(event);
        return consumeTouch ? linkClicked : flag;
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        static LocalLinkMovementMethod instance;

        /**
         * Created lazily and shared; it holds no per-view state.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (instance == null)
                instance = new LocalLinkMovementMethod();

            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates by subtracting padding and
                // adding the scroll offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Only the first span at that character offset is used.
                ClickableSpan[] objSpans = buffer.getSpans(off, off, ClickableSpan.class);

                if (objSpans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        objSpans[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // A down event highlights the link's range; an up event fires its click.
                        Selection.setSelection(buffer, buffer.getSpanStart(objSpans[0]), buffer.getSpanEnd(objSpans[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    // Off a link, any highlight is cleared and Touch handles scrolling. False is
                    // returned so the view does not claim the touch.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Move, cancel and other actions go to Touch unchanged.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
