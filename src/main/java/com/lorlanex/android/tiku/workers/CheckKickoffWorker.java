package com.lorlanex.android.tiku.workers;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Background check, after a kick-out or a logout, of whether the session stored on the device is
 * still valid on the server. When the server reports it kicked off, the stored user is cleared,
 * so the app stops sending a dead passport. With no user stored there is nothing to check.
 */
public final class CheckKickoffWorker {

    private static final String TAG = "CheckKickoffWorker";

    private CheckKickoffWorker() {
    }

    /** Runs the check once, now, in the background. */
    public static void start(Context context) {
        final Context appContext = context.getApplicationContext();
        Observable.defer(() -> {
            IServerApi serverApi = ApiFactory.getInstance().getServerApi();
            final String passport = UserHelper.getUserPassport(appContext);
            if (serverApi == null || TextUtils.isEmpty(passport)) {
                return Observable.just(false);
            }
            return serverApi.getKickoffStatus(passport).map(res -> {
                if (!res.isSuccessful()) {
                    throw new IllegalStateException("kickoff status: " + res.getMessage());
                }
                // Clear only the user that was checked; someone who signed in meanwhile stays.
                if (res.isKicked() && passport.equals(UserHelper.getUserPassport(appContext))) {
                    UserHelper.logout(appContext);
                    return true;
                }
                return false;
            });
        }).subscribeOn(Schedulers.io()).subscribe(
                kicked -> YLog.info(TAG, kicked ? "session was kicked off; user cleared" : "session check done"),
                e -> YLog.error(TAG, "kickoff check failed", e));
    }
}
