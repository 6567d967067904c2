package com.lorlanex.android.tiku.workers;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.response.KickoffStatusRes;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Background check, after a kick-out or a logout, of whether the session stored on the device is
 * still valid on the server. When the server reports it kicked off, the stored user is cleared,
 * so the app stops sending a dead passport. With no user stored there is nothing to check.
 */
public final class CheckKickoffWorker {

    private static final String TAG = "CheckKickoffWorker";
    /** Attempts after the first one when {@link #enqueue(Context)}'s check fails. */
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_SECONDS = 30L;

    /** Set while an enqueued check is waiting or running, so only one is queued at a time. */
    private static final AtomicBoolean sEnqueued = new AtomicBoolean(false);

    private CheckKickoffWorker() {
    }

    /** Runs the check once, now, in the background. */
    public static void start(Context context) {
        check(context.getApplicationContext(), 0).subscribe(new LogSubscriber(null));
    }

    /**
     * Queues the check unless one is queued already; a failed check (no network, server error) is
     * tried again after 30, 60 and 90 seconds.
     */
    public static void enqueue(Context context) {
        if (!sEnqueued.compareAndSet(false, true)) {
            return;
        }
        check(context.getApplicationContext(), MAX_RETRIES).subscribe(new LogSubscriber(sEnqueued));
    }

    private static Observable<Boolean> check(final Context appContext, final int retries) {
        return Observable.defer(() -> {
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
        }).retryWhen(errors -> errors
                .zipWith(Observable.range(1, retries + 1), (error, attempt) -> {
                    if (attempt > retries) {
                        throw new RuntimeException(error);
                    }
                    return attempt;
                })
                .flatMap(attempt -> Observable.timer(RETRY_DELAY_SECONDS * attempt, TimeUnit.SECONDS)))
                .subscribeOn(Schedulers.io());
    }

    /** Logs the outcome and frees the queue slot, if any, when done. */
    private static final class LogSubscriber extends Subscriber<Boolean> {
        private final AtomicBoolean slot;

        LogSubscriber(AtomicBoolean slot) {
            this.slot = slot;
        }

        @Override
        public void onCompleted() {
            if (slot != null) {
                slot.set(false);
            }
        }

        @Override
        public void onError(Throwable e) {
            YLog.error(TAG, "kickoff check failed", e);
            if (slot != null) {
                slot.set(false);
            }
        }

        @Override
        public void onNext(Boolean kicked) {
            YLog.info(TAG, kicked ? "session was kicked off; user cleared" : "session check done");
        }
    }
}
