package com.zaltenex.edu.component.viewstate.model;

/** The page below the stage in portrait. */
public enum PortraitPage {
    Discuss, Consultation, TeacherInfo
}
