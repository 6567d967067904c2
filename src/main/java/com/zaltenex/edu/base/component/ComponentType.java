package com.zaltenex.edu.base.component;

/** The state components of a live class, one of each. */
public enum ComponentType {
    Ad, AnswerCard, Assistant, Camera, Chat, Courseware, Goods, HandUp, Mic, Notice, Quality, Rank,
    Setting, Signal, TailLight, TeacherInfo, ViewState, Whiteboard
}
