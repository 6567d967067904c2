package com.zaltenex.edu.component.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenex.edu.module.broswer.message.ConfirmOpenUrlEvent;
import com.zaltenex.ghost.widget.span.SpanClickableTextView;

import de.greenrobot.event.EventBus;

/** A chat text whose web links, when tapped, ask to be opened in the browser. */
public class UrlClickableTextView extends SpanClickableTextView implements SpanClickableTextView.OnSpanClickListener {

    public UrlClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSpanClickListener(this);
    }

    @Override
    public void onSpanClicked(View view, String url) {
        EventBus.getDefault().post(new ConfirmOpenUrlEvent(url));
    }
}
