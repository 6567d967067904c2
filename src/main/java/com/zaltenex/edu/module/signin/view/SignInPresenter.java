/*
 * Receives sign-in activities through an InteractiveService listener, filters them, and asks the
 * view to show the one that is currently open. The view then calls signIn or disable, and both act
 * on that current activity. Ids of activities that were signed in successfully or dismissed are
 * kept in IdStorage, which persists them in the default SharedPreferences under KEY_SIGN_IN.
 * handleSignInActivity skips those ids, including after a restart, because the constructor loads
 * the stored list. The listener is registered in the constructor and removed in destroy, and view
 * callbacks are skipped while no view is attached.
 */
package com.zaltenex.edu.module.signin.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zaltenex.edu.CLog;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.interactive.SignInActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SignInPresenter extends EventPresenter
        implements SignInContract.Presenter {

    private InteractiveService service;
    private InteractiveListener listener;
    private SignInContract.View view;
    /**
     * Starts as a freshly constructed SignInActivity, so signIn or disable before any activity
     * arrives use that object's id.
     */
    private SignInActivity currentActivity = new SignInActivity();
    private IdStorage idStorage;

    public SignInPresenter(InteractiveService service) {
        this.service = service;
        this.listener = new InteractiveListenerImpl() {

            @Override
            public void onSignInActivity(SignInActivity signInActivity) {
                handleSignInActivity(signInActivity);
            }

            @Override
            public void onSignInResp(long signInActivityId, boolean result) {
                // Only a successful sign-in is remembered, so after a failure the activity stays
                // eligible and the user can retry.
                if (result) {
                    idStorage.addId(signInActivityId);
                }
                if (view != null) {
                    view.onSignInResp(result);
                }
            }
        };
        this.service.addListener(listener);
        this.idStorage = new IdStorage(App.getContext(), "KEY_SIGN_IN");
    }

    @Override
    public void destroy() {
        super.destroy();
        service.removeListener(listener);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void disable() {
        // Closing the dialog records the id as handled, so the same activity is not offered again.
        idStorage.addId(currentActivity.getId());
    }

    @Override
    public void signIn() {
        service.signIn(currentActivity.getId());
    }

    @Override
    public void attachView(SignInContract.View view) {
        CLog.i("SignInPresenter", "attachView");
        this.view = view;
    }

    private void handleSignInActivity(SignInActivity signInActivity) {
        CLog.i("SignInPresenter", "handleSignInActivity " + signInActivity.toString());
        if (idStorage.contains(signInActivity.getId())) {
            return;
        }

        long startTime = signInActivity.getStartTime();
        long endTime = signInActivity.getEndTime();
        long currentTime = System.currentTimeMillis();

        // An empty or inverted window, for example start 5000 and end 5000, is ignored.
        if (startTime >= endTime) {
            return;
        }
        // Both bounds are inclusive: with start 1000 and end 2000, current times from 1000 to 2000
        // pass.
        if (currentTime < startTime || currentTime > endTime) {
            return;
        }

        // A repeat of the activity already shown does not restart the view's countdown.
        if (currentActivity.getId() == signInActivity.getId()) {
            return;
        }

        // From here on, signIn and disable target this activity, even while no view is attached.
        currentActivity = signInActivity;
        if (view != null) {
            view.show(currentActivity.getStartTime(), currentActivity.getEndTime());
        }
    }

    // 记录已处理过的签到活动 id，保存在 SharedPreferences 中
    private static class IdStorage {

        private Context context;
        private String key;
        /**
         * Used as a set: each id maps to itself.
         */
        private Map<Long, Long> ids;

        public IdStorage(Context context, String key) {
            this.context = context;
            this.key = key;
            this.ids = new HashMap<>();
            load();
        }

        public void addId(long id) {
            if (!contains(id)) {
                ids.put(id, id);
                // Each new id rewrites the whole array synchronously with commit; nothing here
                // ever removes an id.
                save();
            }
        }

        public boolean contains(long id) {
            return ids.containsKey(id);
        }

        private void save() {
            JSONArray array = new JSONArray();
            Set<Long> ids = this.ids.keySet();
            for (Long id : ids) {
                array.put(id.longValue());
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, array.toString());
            editor.commit();
        }

        private void load() {
            try {
                ids.clear();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // A missing key gives an empty string, which leaves the set empty.
                String json = preferences.getString(key, "");
                if (!TextUtils.isEmpty(json)) {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); ++i) {
                        long id = array.getLong(i);
                        ids.put(id, id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
