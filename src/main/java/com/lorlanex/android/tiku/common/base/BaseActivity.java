/*
 * Shared base for the app's screens that ties network requests, subscriptions, a kick-out
 * broadcast and theming to the activity lifecycle. onCreate creates the subscription container and
 * registers a receiver for the kick-out action, and onDestroy cancels HTTP requests carrying this
 * instance's environment tag, unsubscribes and unregisters the receiver. onPause sets the paused
 * flag and onResume clears it; refreshTheme reads that flag, so a theme change asked for while
 * paused is held and applied on the next resume. Each resume also schedules a live-command check
 * 100 ms later, and the share helper it creates is the one onActivityResult reports to. When this
 * instance is on top, a kick-out broadcast shows a dialog built from JSON, logs the user out and
 * routes to the home screen or a web page.
 */
package com.lorlanex.android.tiku.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorlanex.android.account.entity.MsgInfo;
import com.lorlanex.android.account.ui.widget.MsgInfoDialogWrapper;
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.BaseThemeConfig;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LiveCommandDisasterHelper;
import com.lorlanex.android.tiku.utils.LiveCommandShareHelper;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.workers.CheckKickoffWorker;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for this app's screens. It tags network requests with a per-instance tag, shows the
 * kick-out dialog when this instance is on top, and holds theme changes made while paused until
 * resume.
 */
public abstract class BaseActivity extends com.lorlanex.android.platform.BaseActivity implements IEnvironment,
        IThemable, ISimpleLoading, ScreenAutoTracker {

    /**
     * Replaced on every checkLiveCommand run, so onActivityResult always reaches the helper from
     * the latest resume; null until the first delayed check has run.
     */
    private LiveCommandShareHelper shareHelper;

    /**
     * Holds the activity through a weak reference, so a queued message does not keep a destroyed
     * activity alive; once it is collected, messages are dropped instead of reaching onUiMessage.
     */
    static public class UIHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        public UIHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onUiMessage(activity, msg);
            }
        }
    }

    /**
     * 暂停期间有待应用的主题样式，resume时应用并重置
     */
    private boolean themeChangePending = false;

    /**
     * Created in onCreate and unsubscribed in onDestroy, so subscriptions added by subclasses and
     * by the share helper end with the screen; null before onCreate.
     */
    protected CompositeSubscription compositeSubscription;

    /**
     * False until the first onPause, then true from onPause to the next onResume.
     */
    private boolean paused = false;

    /**
     * Taken once at construction in milliseconds, so two instances of the same class get different
     * environment tags and onDestroy cancels only its own requests.
     */
    private final long createTime = System.currentTimeMillis();

    @Override
    public void applyTheme(){};

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public int getLoadViewId() {
        return 0;
    }

    @Override
    public boolean isThemeEnable() {
        // When the theme config disables this activity, refreshTheme returns early, so no pending
        // change is ever recorded.
        if (BaseThemeConfig.getInstance().isThemeDisabled(this)) {
            return false;
        }
        return true;
    }

    /**
     * 应用暂停期间挂起的主题样式
     */
    private void applyPendingTheme() {
        // Runs from onResume and always does the full view-tree pass (isDelay false), whatever
        // isDelay the held request had; clearing the flag means a later resume applies nothing.
        if (themeChangePending) {
            applyThemeToWindow(false);
            themeChangePending = false;
        }
    }

    /**
     * Activity暂停时挂起，待resume时再应用
     *
     * @param isDelay 为true时仅调用applyTheme，不遍历View树应用主题
     */
    protected void refreshTheme(boolean isDelay) {
        if (!isThemeEnable()) {
            //主题插件关闭，不可设置主题色
            return;
        }
        // While paused only the flag is set, so several requests collapse into one application on
        // resume.
        if (isPaused()) {
            // 暂停时不生效
            themeChangePending = true;
        } else {
            applyThemeToWindow(isDelay);
        }
    }

    /**
     * Checks neither isThemeEnable nor the paused flag; with isDelay true only the applyTheme hook
     * runs, and with false ThemeUtils also walks the whole decor view.
     */
    public void applyThemeToWindow(boolean isDelay) {
        applyTheme();
        if (!isDelay) {
            ThemeUtils.applyTheme(this, getWindow().getDecorView());
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Every live BaseActivity registers this receiver. Only the instance that is the current top
     * activity reacts.
     */
    protected BroadcastReceiver kickOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String activityName = null;
            if (TikuApp.getInstance().getTopActivity() != null) {
                activityName = TikuApp.getInstance().getTopActivity().getComponentName().getClassName();
            }
            // The action must match, a top activity with a non-empty class name must exist, and it
            // must be this instance; every other registered instance ignores the broadcast. The
            // worker starts even when the message extra is empty; only the dialog is skipped.
            if ("zaltenex.intent.action_KICK_OUT".equals(action) &&
                    !TextUtils.isEmpty(activityName) &&
                    TikuApp.getInstance().getTopActivity() == BaseActivity.this) {
                String msg = intent.getStringExtra("kick_out_msg");
                if (!TextUtils.isEmpty(msg)) {
                    showKickOutDialog(msg);
                }
                CheckKickoffWorker.start(context);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeSubscription = new CompositeSubscription();
        YLog.info("BaseActivity", "onCreate: " + getClass().getCanonicalName());
        //注册Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("zaltenex.intent.action_KICK_OUT");
        // A subclass that sets the field to null skips registration, and onDestroy makes the same
        // check, so register and unregister stay paired.
        if (kickOutReceiver != null) {
            // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app are delivered.
            ContextCompat.registerReceiver(this, kickOutReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Only when a subclass returns true from isImmersiveEnabled; the flags are ORed into the
        // current visibility so other flags stay, and content is laid out behind a transparent
        // status bar.
        if (isImmersiveEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        applyPendingTheme();
        MobclickAgent.onResume(this);
        HiidoUtil.onResume(this);
        // The check is posted on the content view's queue 100 ms after each resume, so every
        // resume builds fresh helpers.
        View chilView = getContentView();
        chilView.postDelayed(this::checkLiveCommand, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(this, "onDestroy getEnvironmentTag=" + getEnvironmentTag());
        // Cancels with the same tag requests were made with, before super.onDestroy; for a
        // subclass Foo whose createTime is 12345 the tag is "Foo:12345".
        HttpUtils.cancelRequests(HttpUtils.getHttpClient(), getEnvironmentTag());
        super.onDestroy();
        compositeSubscription.unsubscribe();
        if (kickOutReceiver != null) {
            unregisterReceiver(kickOutReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with RESULT_OK re-checks authority, and only if a share helper
        // already exists; every other result stops at super.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                if (shareHelper != null) {
                    shareHelper.checkAuthority();
                }
            }
        }
    }

    /**
     * No-op hook called by UIHandler on the main thread with the live activity.
     */
    protected void onUiMessage(Activity activity, Message msg) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        MobclickAgent.onPause(this);
        HiidoUtil.onPause(this);
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Passes the level to Glide so its caches shrink along with the system's memory trim
        // requests.
        Glide.get(this.getApplicationContext()).trimMemory(level);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events whose raw getAction value is 16 or 32 are reported as handled and never reach the
        // view hierarchy; the comparison uses getAction, not getActionMasked.
        if (ev.getAction() == 16 || ev.getAction() == 32) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies the same layout flags as the immersive path in onCreate, but on every API 21+ call;
     * passing false leaves the light mode as it was.
     */
    protected void applyStatusBarStyle(boolean isLightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (isLightStatusBar) {
            StatusBarUtils.setStatusBarLightMode(this, true);
        }
    }

    protected boolean isImmersiveEnabled(){
        return false;
    }

    @Deprecated
    public BaseDialogFragment showDialogFragment(Class<? extends BaseDialogFragment> cls) {
        // The dialog's simple class name is its tag, so an already added dialog of that class is
        // returned instead of adding a second one.
        BaseDialogFragment tempDialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
        if (tempDialog != null) {
            return tempDialog;
        }
        try {
            // Needs an accessible no-arg constructor; if reflection fails the error is printed and
            // null is returned.
            BaseDialogFragment dialog = cls.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, cls.getSimpleName());
            transaction.commitAllowingStateLoss();
            // This is have to alter getSupportFragmentManager calls,we must make sure fragment is attach after calling
            getSupportFragmentManager().executePendingTransactions();
            return dialog;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public void dismissDialogFragment(Class<? extends BaseDialogFragment> cls) {
        // Does nothing when no fragment has that tag; otherwise it dismisses and then also removes
        // the fragment in its own transaction.
        BaseDialogFragment tempDialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
        if (tempDialog != null) {
            tempDialog.dismissAllowingStateLoss();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(tempDialog);
            transaction.commitAllowingStateLoss();
        }
    }

    protected boolean checkLiveCommand() {
        shareHelper = new LiveCommandShareHelper(this, compositeSubscription, ApiFactory.getInstance().getServerApi());
        // The disaster helper is asked first; because of the short-circuit OR, the share helper's
        // getShareInfo only runs when getLiveInfo returns false, and the result is true when
        // either returns true.
        boolean isShowAdo = new LiveCommandDisasterHelper(this).getLiveInfo();
        return isShowAdo || shareHelper.getShareInfo();
    }

    private void showKickOutDialog(String msgJson) {
        MsgInfoDialogWrapper msgInfoDialogWrapper = new MsgInfoDialogWrapper(this);
        // The broadcast extra is JSON that Gson maps onto MsgInfo before the dialog is shown; the
        // listener is set afterwards.
        MsgInfo msgInfo = new Gson().fromJson(msgJson, MsgInfo.class);
        msgInfoDialogWrapper.showMsgInfoDialog(msgInfo);
        msgInfoDialogWrapper.setClickListener(new MsgInfoDialogWrapper.DialogWrapperClickListener() {
            @Override
            public void onDefaultDialogHandler() {
                // Both click paths log out first; the default path then opens the home screen.
                logoutUser();
                HomeActivity.start(getApplicationContext());
            }

            @Override
            public void onDialogClickWithUrl(String redirectUrl) {
                logoutUser();
                // A non-empty redirect URL opens BaseWebViewActivity with it in the "url" extra;
                // an empty one falls back to the home screen.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Intent intent = new Intent(BaseActivity.this, BaseWebViewActivity.class);
                    intent.putExtra("url", redirectUrl);
                    startActivity(intent);
                } else {
                    HomeActivity.start(getApplicationContext());
                }
            }
        });
    }

    private void logoutUser() {
        // Clears the user through UserHelper, then lets the application run its own logout
        // handling.
        UserHelper.logout(this);
        TikuApp.getInstance().onLogout();
    }

    @Override
    public void dismissLoading() {
        // Maps the ISimpleLoading call onto the platform base's hideLoading.
        hideLoading();
    }


    /**
     * 获取当前界面的tag
     */
    @Override
    public String getEnvironmentTag() {
        // Class simple name plus ":" and createTime, the tag onDestroy uses to cancel this
        // instance's HTTP requests.
        return getClass().getSimpleName() + getCreateTimeTag();
    }

    public String getCreateTimeTag() {
        return ":" + createTime;
    }

    protected View getContentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Each tracked screen event carries the exam id currently stored in preferences.
        JSONObject JSONObject = new JSONObject();
        JSONObject.put("examinationID", EduPrefStore.getInstance().getExamId(this));
        return JSONObject;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public String getScreenUrl() {
        // The canonical class name serves as the screen URL for analytics.
        return this.getClass().getCanonicalName();
    }


}
