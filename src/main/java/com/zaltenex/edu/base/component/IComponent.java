package com.zaltenex.edu.base.component;

import com.zaltenex.edu.base.service.IServiceGetter;

/**
 * A piece of class state kept for the whole class. Its manager takes it through init, start,
 * stop and uninit, in that order.
 */
public interface IComponent {
    ComponentType getType();

    void init(IServiceGetter serviceGetter);

    void start();

    void stop();

    void uninit();
}
