/*
 * Base fragment that ties loading display, theme refresh, Rx subscriptions, HTTP cancellation and
 * analytics page data to the fragment lifecycle. Subscriptions live from attach to detach.
 * EventBus registration lives from view creation to view destruction, and a CHANGETHEME message
 * goes through refreshTheme to applyTheme. Subclasses that return a positive getLoadViewId get
 * their own loading view toggled; otherwise the base fragment's loading display is used. Pending
 * requests tagged with the class's simple name are cancelled in onDestroy.
 */
package com.lorlanex.android.tiku.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorlanex.android.platform.BaseFragment;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public abstract class AppBaseFragment extends BaseFragment implements ISimpleLoading, IThemable,
        IEnvironment, ScreenAutoTracker {

    /**
     * Recreated on each attach, because a composite that has been unsubscribed stops any
     * subscription added to it afterwards.
     */
    protected CompositeSubscription subscriptions;
    private View loadingView;
    /**
     * Cleared after the first lazyLoad, so onFirstLoad runs at most once per instance.
     */
    private boolean firstLoad = true;

    /**
     * Hides the loading display whatever class is passed.
     */
    public void dismissDialogLoading(Class<? extends BaseDialogFragment> aClass) {
        this.hideLoading();
    }

    @Override
    public void dismissLoading() {
        this.hideLoading();
    }

    private void applyThemeIfNeeded(boolean isFeedBack) {
        if (isFeedBack) {
            this.applyTheme();
        }

    }

    @Override
    public void applyTheme() {
    }

    @Override
    public int getLoadViewId() {
        // 0 keeps the inherited loading display; a positive id selects a view in this fragment's
        // layout.
        return 0;
    }

    public static class UIHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep a destroyed fragment alive; messages
         * arriving after it is collected are dropped.
         */
        private WeakReference<AppBaseFragment> fragmentRef;

        public UIHandler(AppBaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AppBaseFragment gmFragment = this.fragmentRef.get();
            if (gmFragment != null) {
                gmFragment.handleUiMessage(gmFragment, msg);
            }

        }
    }

    @Override
    public void showLoading() {
        // With a positive id but no view found, nothing is shown and the inherited display is not
        // used either.
        if (this.getLoadViewId() > 0) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (this.getLoadViewId() > 0) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
        } else {
            super.hideLoading();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView; registering twice on the same view lifecycle
        // would make EventBus throw.
        EventBus.getDefault().register(this);
        if (this.getLoadViewId() > 0) {
            // Looked up only after the view exists, so calls to showLoading before this point do
            // nothing.
            this.loadingView = view.findViewById(this.getLoadViewId());
        }

    }

    public void lazyLoad() {
        if(firstLoad) {
            // Called by subclasses, for example when a page becomes visible; only the first call
            // reaches onFirstLoad.
            this.onFirstLoad();
        }
        firstLoad = false;
    }

    protected void onFirstLoad(){

    }

    protected void handleUiMessage(AppBaseFragment fragment, Message msg) {

    }

    protected void refreshTheme(boolean isFeedBack) {
        // Skipped when theming is off for the host activity.
        if (this.isThemeEnable()) {
            this.applyThemeIfNeeded(isFeedBack);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests on the shared client tagged with getEnvironmentTag, so requests that
        // finish late cannot reach a destroyed fragment.
        HttpUtils.cancelRequests(HttpUtils.getHttpClient(), this.getEnvironmentTag());
    }

    /**
     * EventBus runs methods with this name on the main thread, so applyTheme may touch views.
     */
    public void onEventMainThread(ThemeMessage event) {
        if (event.type == ThemeMessage.Type.CHANGETHEME) {
            this.refreshTheme(true);
        }

    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnabled(this.getActivity());
    }

    @Override
    public String getEnvironmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Assumes onAttach ran first; otherwise subscriptions would be null here.
        this.subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so no theme event arrives for a fragment
        // without views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Builds the tag format that FragmentPagerAdapter uses for its pages; e.g. viewId 100 and id 2
     * give "android:switcher:100:2".
     */
    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public String getScreenUrl() {
        return this.getClass().getCanonicalName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Sends the page title and the stored exam id with each screen event; subclasses change
        // the title through getPageTitle2.
        jsonObject.put("$title", this.getPageTitle2());
        jsonObject.put("examinationID", EduPrefStore.getInstance().getExamId(this.getContext()));
        return jsonObject;
    }

    protected String getPageTitle2() {
        return this.getClass().getSimpleName();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
