package com.zaltenex.edu.base.component;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.base.service.IServiceGetter;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.service.course.CourseService;

/**
 * A component's life in four hooks (onInit, onStart, onStop, onUninit), the class's services and
 * the user's ids. A component that listens on the event bus registers itself.
 */
public abstract class BaseComponent implements IComponent {

    private IServiceGetter serviceGetter;

    @Override
    public final void init(IServiceGetter serviceGetter) {
        this.serviceGetter = serviceGetter;
        onInit();
    }

    @Override
    public final void start() {
        onStart();
    }

    @Override
    public final void stop() {
        onStop();
    }

    @Override
    public final void uninit() {
        onUninit();
        serviceGetter = null;
    }

    protected void onInit() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onUninit() {
    }

    /** The class's service of that type (cast to what the caller holds), or null. */
    @SuppressWarnings("unchecked")
    protected <T> T getService(ServiceType type) {
        return serviceGetter == null ? null : (T) serviceGetter.getService(type);
    }

    /** The user's account uid. */
    protected long getUid() {
        EduLauncher launcher = getService(ServiceType.Launcher);
        return launcher.getAppUid();
    }

    /** The user's uid in the classroom. */
    protected long getMyUid() {
        CourseService courseService = getService(ServiceType.Course);
        return courseService.getMyUid();
    }
}
