package com.zaltenex.edu.module.teacherappraise.event;

/**
 * 评价成功
 */
public class AddTeacherAppraiseEvent {
}
