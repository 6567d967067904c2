/*
 * Popup with yes, no and close controls that forwards each click to an optional PraiseListener.
 * Callers inflate the content with inflateContentView and pass it to the constructor. The
 * constructor finds the three controls in that content and registers the popup as their click
 * handler. setPraiseListener can be called at any time, because each click checks the listener for
 * null first.
 */
package com.android.tiku.architect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.android.tiku.health.R;

public class PraiseTipPopupWindow extends PopupWindow implements View.OnClickListener {

    View mBtnYes;
    View mBtnNo;
    View mIvClose;

    private Context context;
    private PraiseListener listener;

    public PraiseTipPopupWindow(View rootView, int width, int height, boolean focusable) {
        super(rootView, width, height, focusable);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        context = rootView.getContext();
        mBtnYes = rootView.findViewById(R.id.btn_praise_tip_yes);
        mBtnNo = rootView.findViewById(R.id.btn_praise_tip_no);
        mIvClose = rootView.findViewById(R.id.iv_praise_tip_close);

        // The root view must contain all three ids; if one is missing, findViewById returns null
        // and this call throws.
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    /**
     * With no parent given, the layout_ attributes on the XML root are not applied. The popup's
     * size comes from the width and height passed to the constructor.
     */
    public static View inflateContentView(Context context, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public void setPraiseListener(PraiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_praise_tip_no:
                // Every case checks for null, so clicks made before a listener is set are silently
                // dropped.
                if (listener != null) listener.onNoClicked(v);
                break;
            case R.id.btn_praise_tip_yes:
                if (listener != null) listener.onYesClicked(v);
                break;
            case R.id.iv_praise_tip_close:
                if (listener != null) listener.onCloseClicked(v);
                break;
        }
    }

    public interface PraiseListener {
        void onYesClicked(final View view);

        void onNoClicked(final View view);

        void onCloseClicked(final View view);
    }
}
