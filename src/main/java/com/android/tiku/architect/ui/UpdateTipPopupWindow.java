package com.android.tiku.architect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.health.R;

/**
 * Update prompt with a title, a scrollable description and a package size; its listener keeps the
 * yes, no and close callbacks.
 */
public class UpdateTipPopupWindow extends PopupWindow implements View.OnClickListener {

    @Bind(R.id.btn_update_tip_yes)
    View mBtnYes;
    @Bind(R.id.btn_update_tip_no)
    View mBtnNo;
    @Bind(R.id.iv_update_tip_close)
    View mIvClose;
    @Bind(R.id.tv_update_tip_title)
    TextView mTvTitle;
    @Bind(R.id.tv_update_tip_desc)
    TextView mTvDesc;
    @Bind(R.id.sv_update_tip_desc)
    ScrollView mScrollView;
    @Bind(R.id.tv_update_tip_apk_size)
    TextView mTvDApkSize;

    private Context context;
    /**
     * This is the PraiseListener nested in this class, not the one in PraiseTipPopupWindow.
     */
    private PraiseListener listener;

    public UpdateTipPopupWindow(View rootView, int width, int height, boolean focusable) {
        super(rootView, width, height, focusable);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        context = rootView.getContext();
        // All seven bound views must exist in the content view before the setters below are
        // called.
        ButterKnife.bind(this, rootView);

        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public static View inflateContentView(Context context, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public void setPraiseListener(PraiseListener listener) {
        this.listener = listener;
    }

    public void setTitle(String updateTitle) {
        mTvTitle.setText(updateTitle);
    }

    public void setDescription(String description) {
        mTvDesc.setText(description);
        // Descriptions over 50 characters get the scroll view height fixed at 100dp, so the popup
        // does not grow with the text; shorter ones keep the layout height.
        if (description != null && description.length() > 50) {
            int minHeight = (int) DpUtils.dpToPx(context.getResources(), 100f);
            // The cast holds only while the scroll view's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            params.height = minHeight;
            mScrollView.requestLayout();
        }
    }

    public void setApkSize(String size) {
        mTvDApkSize.setText(size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_tip_no:
                // Clicks are dropped when no listener is set.
                if (listener != null) listener.onNoClicked(v);
                break;
            case R.id.btn_update_tip_yes:
                if (listener != null) listener.onYesClicked(v);
                break;
            case R.id.iv_update_tip_close:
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
