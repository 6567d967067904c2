package com.lorlanex.android.tiku.utils.connetion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Listens for connectivity changes and hands each change (the previous and the new state) to the
 * observers of {@link #getObservable()}. The application registers it once with {@link #register}.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /** One change: the state before it and the state now. */
    public static class NetState {
        public NetUtils.State mHistoryState;
        public NetUtils.State mCurrentState;

        public NetState(NetUtils.State historyState, NetUtils.State currentState) {
            mHistoryState = historyState;
            mCurrentState = currentState;
        }
    }

    private static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();

    private final ReBuildObservable<NetState> observable = new ReBuildObservable<>();
    private NetUtils.State lastState = NetUtils.State.UNKNOWN;
    private boolean registered;

    public static ConnectivityReceiver instance() {
        return INSTANCE;
    }

    public ReBuildObservable<NetState> getObservable() {
        return observable;
    }

    /** Starts listening; the current state becomes the first "previous" state. */
    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        Context app = context.getApplicationContext();
        lastState = NetUtils.getState(app);
        app.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetUtils.State current = NetUtils.getState(context);
        NetState change;
        synchronized (this) {
            if (current == lastState) {
                return;
            }
            change = new NetState(lastState, current);
            lastState = current;
        }
        observable.notifyObservers(change);
    }
}
