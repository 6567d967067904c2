/*
 * Tracks whether the rank list is shown and its latest data, fed by interactive-service callbacks
 * that are registered in onStart and removed in onStop. Each change is rebroadcast on the default
 * EventBus, and the getters expose the last known state between events. When the class reaches the
 * After state, the list is forced hidden.
 */
package com.zaltenex.edu.module.rank;

import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.classstate.ClassStateComponent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.module.rank.message.RankListSwitchEvent;
import com.zaltenex.edu.module.rank.message.RankListUpdateEvent;
import com.zaltenex.edu.module.rank.message.ShowRankListEvent;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;

import de.greenrobot.event.EventBus;

public class RankComponent extends ClassStateComponent {
  private boolean rankListShown = false;
  private String rankListData = "";

  private InteractiveListener interactiveListener;
  private InteractiveService interactiveService;

  @Override protected void onStart() {
    interactiveService = (InteractiveService) getService(ServiceType.Interactive);
    interactiveListener = new InteractiveListenerImpl() {
      @Override public void onRankListSwitch(boolean isOn) {
        switchRankList(isOn);
      }

      @Override public void onRankListUpdate(String data) {
        updateRankList(data);
      }
    };
    interactiveService.addListener(interactiveListener);
  }

  @Override protected void onStop() {
    interactiveService.removeListener(interactiveListener);
  }

  public String getRankListData() {
    return rankListData;
  }

  public boolean getRankListShown() {
    return rankListShown;
  }

  @Override public ComponentType getType() {
    return ComponentType.Rank;
  }

  @Override protected void onClassStateChanged(ClassState classState) {
    // Only the After state matters; hiding goes through switchRankList, so nothing is posted if
    // the list is already hidden.
    if (classState == ClassState.After) {
      switchRankList(false);
    }
  }

  private void switchRankList(boolean isOn) {
    // Repeated switches to the same state post nothing; for example, two onRankListSwitch(true)
    // calls post one RankListSwitchEvent and one ShowRankListEvent.
    if (rankListShown == isOn) {
      return;
    }
    rankListShown = isOn;
    EventBus.getDefault().post(new RankListSwitchEvent(isOn));
    if (isOn) {
      EventBus.getDefault().post(new ShowRankListEvent());
    }
  }

  private void updateRankList(String data) {
    // Unlike switching, updates are not deduplicated: identical data is stored and posted again.
    rankListData = data;
    EventBus.getDefault().post(new RankListUpdateEvent(data));
  }
}
