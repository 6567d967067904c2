/*
 * Registers each instance with the default EventBus when it is built and unregisters it in
 * destroy; onEvent receives PresenterEvent posts and ignores them.
 */
package com.zaltenex.ghost.pattern.mvp;

import com.zaltenex.edu.base.event.PresenterEvent;

import de.greenrobot.event.EventBus;

public class EventPresenter {

	public EventPresenter() {
		EventBus.getDefault().register(this);
	}

	public void destroy() {
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(PresenterEvent event) {

	}
}
