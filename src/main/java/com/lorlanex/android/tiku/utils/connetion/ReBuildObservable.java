package com.lorlanex.android.tiku.utils.connetion;

import java.util.ArrayList;
import java.util.List;

/**
 * A typed observable: observers are added and removed, and each change is handed to all of them
 * in the order they were added.
 *
 * @param <T> what a change carries
 */
public class ReBuildObservable<T> {

    private final List<ReBuildObserver<T>> observers = new ArrayList<>();

    public synchronized void addObserver(ReBuildObserver<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(ReBuildObserver<T> observer) {
        observers.remove(observer);
    }

    public synchronized int countObservers() {
        return observers.size();
    }

    public void notifyObservers(T data) {
        List<ReBuildObserver<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (ReBuildObserver<T> observer : copy) {
            observer.update(this, data);
        }
    }
}
