package com.zaltenex.edu.component.handup.model;

/** The student's hand: not known yet, not possible now, down or up. */
public enum HandUpState {
    None, Disable, Down, Up
}
