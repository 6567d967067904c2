package com.zaltenex.newclass.mall.examchannel.model;

/**
 * Row for a live lesson on air now, shown with its cover.
 */
public class ExamChannelLiveImageModel extends ExamChannelLiveModel {

    @Override
    public int type() {
        return 3;
    }
}
