package com.lorlanex.android.platform.widgets.viewpager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer that reports only the host activity's resume and pause.
 */
public abstract class MyLifeCycleObserver implements DefaultLifecycleObserver {

    @Override
    public void onResume(LifecycleOwner owner) {
        onActivityResume();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        onActivityPause();
    }

    public abstract void onActivityResume();

    public abstract void onActivityPause();
}
