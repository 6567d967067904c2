/*
 * Components are kept by type in a LinkedHashMap, so the order of the add calls is the order they
 * are inited and started, and release walks that order backwards. Each phase runs over every
 * component before the next phase begins. After release the map is empty, and getComponent returns
 * null until init runs again.
 */
package com.zaltenex.edu.base.component;

import android.content.Context;

import com.zaltenex.edu.base.service.IServiceGetter;
import com.zaltenex.edu.component.ad.AdComponent;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.goods.GoodsComponent;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.handup.HandUpComponent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.component.answercard.AnswerCardComponent;
import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.chat.RoomChatComponent;
import com.zaltenex.edu.component.setting.SettingComponent;
import com.zaltenex.edu.component.videoquality.QualityComponent;
import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.component.taillight.TailLightComponent;
import com.zaltenex.edu.component.teacherinfo.TeacherInfoComponent;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.whiteboard.WhiteboardComponent;
import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.signal.SignalComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one component of each type for the class: init creates them, inits them all and then
 * starts them all; release stops them all and then uninits them, the last first.
 */
public class ComponentManager {

    private final IServiceGetter serviceGetter;
    /**
     * Keeps the order of the add calls. Putting a type that is already present replaces the
     * component but keeps the type's first place, and the earlier component is dropped before any
     * init.
     */
    private final Map<ComponentType, IComponent> components = new LinkedHashMap<>();

    public ComponentManager(IServiceGetter serviceGetter) {
        this.serviceGetter = serviceGetter;
    }

    /**
     * The add calls fix the order: Camera is inited and started first and Signal last. Release
     * reverses this, so Signal stops first and Camera last.
     */
    public void init(Context context) {
        add(new CameraComponent());
        add(new WhiteboardComponent());
        add(new NoticeComponent());
        add(new TailLightComponent(context));
        add(new AdComponent());
        add(new GoodsComponent());
        // mic and hand-up
        add(new MicComponent(context));
        add(new HandUpComponent());
        // courseware
        add(new CoursewareComponent());
        add(new ViewStateComponent());
        add(new RoomChatComponent());
        add(new AssistantComponent());
        add(new AnswerCardComponent());
        add(new RankComponent());
        add(new TeacherInfoComponent());
        // settings, video quality, signal
        add(new SettingComponent());
        add(new QualityComponent());
        add(new SignalComponent());
        // All inits finish before the first start, so any component's onStart can rely on what
        // every other component set up in onInit.
        for (IComponent component : components.values()) {
            component.init(serviceGetter);
        }
        for (IComponent component : components.values()) {
            component.start();
        }
    }

    private void add(IComponent component) {
        components.put(component.getType(), component);
    }

    public void release() {
        // Reverses a copy, since the map's value view cannot be reordered and the map's own order
        // must stay as it is.
        List<IComponent> reversed = new ArrayList<>(components.values());
        Collections.reverse(reversed);
        for (IComponent component : reversed) {
            component.stop();
        }
        // Every stop runs before the first uninit, mirroring the two passes of init.
        for (IComponent component : reversed) {
            component.uninit();
        }
        // After this, getComponent returns null for every type.
        components.clear();
    }

    /**
     * Null for a type that no added component reports, and before init or after release.
     */
    public IComponent getComponent(ComponentType type) {
        return components.get(type);
    }
}
