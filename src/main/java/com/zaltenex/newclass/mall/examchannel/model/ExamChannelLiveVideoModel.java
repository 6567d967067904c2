package com.zaltenex.newclass.mall.examchannel.model;

/**
 * Row for the featured live lesson on air, whose stream plays in the list.
 */
public class ExamChannelLiveVideoModel extends ExamChannelLiveModel {

    @Override
    public int type() {
        return 4;
    }
}
