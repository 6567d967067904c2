/*
 * Listens to the media service from onInit to onUninit and maps each network-quality report for
 * the local user to a signal level. It keeps that level and posts it only when it differs from the
 * level kept. getSignalLevel gives the kept level, which is VeryGood until a worse report arrives.
 */
package com.zaltenex.edu.module.signal;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.module.signal.message.OnSignalLevelChangedEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.edu.service.media.MediaListener;
import com.zaltenex.edu.service.media.MediaListenerImpl;
import com.zaltenex.edu.service.media.MediaService;

import de.greenrobot.event.EventBus;

/**
 * The student's network signal, from the quality the media engine reports for the local user
 * (1 excellent to 6 down, the worse of sending and receiving; 0 unknown is ignored). A change is
 * posted as {@link OnSignalLevelChangedEvent}.
 */
public class SignalComponent extends BaseComponent {

    private SignalLevel signalLevel = SignalLevel.VeryGood;
    private MediaService mediaService;
    private MediaListener mediaListener;

    @Override
    protected void onInit() {
        mediaService = getService(ServiceType.Media);
        mediaListener = new MediaListenerImpl() {
            @Override
            public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                // A uid of 0 is also taken as the local user.
                if (uid == 0 || mediaService.isLocalUid(uid)) {
                    // The worse direction wins: sending 2 and receiving 4 gives 4.
                    setQuality(Math.max(txQuality, rxQuality));
                }
            }
        };
        mediaService.addListener(mediaListener);
    }

    @Override
    protected void onUninit() {
        mediaService.removeListener(mediaListener);
    }

    public SignalLevel getSignalLevel() {
        return signalLevel;
    }

    private void setQuality(int quality) {
        if (quality <= 0) {
            return;
        }
        SignalLevel[] levels = SignalLevel.values();
        // Counts back from the best level: 1 gives VeryGood, 3 gives Normal and 5 gives VeryBad,
        // and 6 is capped at 5, so it is also VeryBad.
        SignalLevel level = levels[Math.max(0, levels.length - Math.min(quality, 5))];
        // Repeated reports at the same level post nothing.
        if (level != signalLevel) {
            signalLevel = level;
            EventBus.getDefault().post(new OnSignalLevelChangedEvent(level));
        }
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Signal;
    }
}
