package io.vov.vitamio.widget;

import android.view.View;

/** A player's tips layer: the buffering view (with its progress or net speed) and the no-network view. */
public interface IVideoTipsBehavior {

    interface OnNoNetClickListener {
        void onRetryClick(View view);
    }

    void showLoadingView();

    void hideLoadingView();

    void setLoading(int percent);

    void setNetSpeedLoading(String speed);

    void hideNoNetView();

    boolean isNoNetViewShowing();

    boolean isShowing();

    void setOnNetDisconnectListener(OnNoNetClickListener listener);
}
