package com.lorlanex.android.platform;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlanex.android.platform.utils.ProgressDialogUtil;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the modules' fragments. It tells a subclass when it first becomes visible to the user
 * ({@link #onFirstVisible()} then {@link #fetchData()}), so pages in a pager load only when shown;
 * it holds a {@link CompositeSubscription} for requests, unsubscribed when the fragment is destroyed,
 * and shows the shared loading dialog.
 */
public class BaseFragment extends Fragment {

    /** Requests of this fragment; unsubscribed in {@link #onDestroy()}. */
    protected CompositeSubscription mCompositeSubscription;

    private boolean firstVisibleDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkFirstVisible();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkFirstVisible();
        }
    }

    @SuppressWarnings("deprecation")
    private void checkFirstVisible() {
        if (firstVisibleDone || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return;
        }
        firstVisibleDone = true;
        onFirstVisible();
        fetchData();
    }

    /** Called once, the first time the fragment is resumed and shown to the user. */
    protected void onFirstVisible() {
    }

    /** Loads the page's data; called right after {@link #onFirstVisible()}. */
    protected void fetchData() {
    }

    /** Title under which this page is reported to the statistics service. */
    protected String trackPageTitle() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ProgressDialogUtil.show(activity);
        }
    }

    public void hideLoading() {
        ProgressDialogUtil.dismiss();
    }

    /** True while the fragment is attached to a live activity, so results may still touch it. */
    public boolean isActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isDetached() && activity != null && !activity.isFinishing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
