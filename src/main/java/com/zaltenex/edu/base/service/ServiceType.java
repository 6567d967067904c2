package com.zaltenex.edu.base.service;

/** The services of a live class that components ask for. */
public enum ServiceType {
    ClassRoom, Media, IM, Suite, Interactive, Course, Whiteboard, Launcher
}
