package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * A bought item in the user's comments: before the user comments it, the item and its purchase;
 * after, the comment (stars, text, time), whether the user has read the seller's reply, and the
 * reply. Times are in ms.
 */
public class GoodsComment implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public int isRead;
    public String goodsName;
    public int goodsId;
    public long buyOrderId;
    public int star;
    public long createDate;
    public String evaluation;
    public long commentReplyDate;
    public String commentReply;
}
