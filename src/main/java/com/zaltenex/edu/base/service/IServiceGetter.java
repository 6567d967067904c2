package com.zaltenex.edu.base.service;

/** Hands out the class's current service of a type, or null. */
public interface IServiceGetter {
    Object getService(ServiceType type);
}
