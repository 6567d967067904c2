/*
 * Holds the current video quality level, starting at Origin, and updates it either from a
 * ChangeVideoQualityEvent on EventBus or a direct setQualityLevel call. Only a real change posts
 * OnVideoQualityChangeEvent with state changed, so listeners never see a repeat of the same level.
 * Bus events reach it only between onInit and onUninit.
 */
package com.zaltenex.edu.component.videoquality;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.component.videoquality.model.QualityState;
import com.zaltenex.edu.module.videoquality.message.ChangeVideoQualityEvent;
import com.zaltenex.edu.module.videoquality.message.OnVideoQualityChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * 清晰度
 */
public class QualityComponent extends BaseComponent {
    private QualityLevel qualityLevel = QualityLevel.Origin;

    @Override
    protected void onInit() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
    }

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(QualityLevel level) {
        // Setting the level it already holds, e.g. Origin at start, returns without posting.
        if (qualityLevel == level) {
            return;
        }

        qualityLevel = level;
        EventBus.getDefault().post(
                new OnVideoQualityChangeEvent(qualityLevel, QualityState.changed));
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Quality;
    }

    /**
     * As a plain onEvent handler, greenrobot EventBus runs it on the posting thread, so the change
     * event is also posted from that thread.
     */
    public void onEvent(ChangeVideoQualityEvent event) {
        QualityLevel level = event.getLevel();
        setQualityLevel(level);
    }
}
