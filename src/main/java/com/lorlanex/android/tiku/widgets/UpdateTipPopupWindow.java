/*
 * Dialog offering an update, with title, description and apk size text and yes, no and close
 * controls. The constructor sets the layout and finds the views in the decor view. The setters
 * then fill in the text, and each control click goes by the clicked view's id to an optional
 * listener, here named PraiseListener. A long description makes the scroll area a fixed height.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.utils.DpUtils;

public class UpdateTipPopupWindow extends Dialog implements View.OnClickListener {

    View mBtnYes;
    View mBtnNo;
    View mIvClose;
    TextView mTvTitle;
    TextView mTvDesc;
    ScrollView mScrollView;
    TextView mTvDApkSize;

    private Context context;
    private PraiseListener listener;

    public UpdateTipPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.widget_update_tip);
        // Lookup runs on the decor view, which holds the content set on the line above; the ids
        // only resolve after setContentView.
        bindViews(getWindow().getDecorView());
    }

    private void bindViews(View rootView) {
        // The context is kept for the dp-to-pixel conversion in setTvDesc.
        context = rootView.getContext();
        // All seven views must exist in the content view before the setters below are called.
        mBtnYes = rootView.findViewById(R.id.btn_update_tip_yes);
        mBtnNo = rootView.findViewById(R.id.btn_update_tip_no);
        mIvClose = rootView.findViewById(R.id.iv_update_tip_close);
        mTvTitle = rootView.findViewById(R.id.tv_update_tip_title);
        mTvDesc = rootView.findViewById(R.id.tv_update_tip_desc);
        mScrollView = rootView.findViewById(R.id.sv_update_tip_desc);
        mTvDApkSize = rootView.findViewById(R.id.tv_update_tip_apk_size);

        // Only these three views get click handling; the title, description, size and scroll views
        // are display only.
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void setPraiseListener(PraiseListener listener) {
        this.listener = listener;
    }

    public void setTvTitle(String updateTitle) {
        mTvTitle.setText(updateTitle);
    }

    public void setTvDesc(String description) {
        mTvDesc.setText(description);
        // A description longer than 50 characters, for example 80, sets the scroll view height to
        // 100 dp converted to pixels. A shorter or null description keeps the height from the
        // layout. The cast requires the scroll view's parent to be a RelativeLayout.
        if (description != null && description.length() > 50) {
            int minHeight = (int) DpUtils.dp2px(context.getResources(), 100f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            params.height = minHeight;
            mScrollView.requestLayout();
        }
    }

    public void setTvApkSize(String size) {
        mTvDApkSize.setText(size);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and each case checks for null, so clicks made before
        // setPraiseListener are dropped.
        switch (v.getId()) {
            case R.id.btn_update_tip_no:
                if (listener != null) listener.onNoClick(v);
                break;
            case R.id.btn_update_tip_yes:
                if (listener != null) listener.onYesClick(v);
                break;
            case R.id.iv_update_tip_close:
                if (listener != null) listener.onCloseClick(v);
                break;
        }
    }

    public interface PraiseListener {
        void onYesClick(final View view);

        void onNoClick(final View view);

        void onCloseClick(final View view);
    }
}
