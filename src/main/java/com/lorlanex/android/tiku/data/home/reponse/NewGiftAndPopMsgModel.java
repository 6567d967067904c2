package com.lorlanex.android.tiku.data.home.reponse;

import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.newgift.entity.GiftEntranceInfo;

import java.util.List;

/**
 * What the home screen shows on start: the pop-up messages and the new-user gift entrance. Either
 * part is null when its request failed or returned nothing.
 */
public class NewGiftAndPopMsgModel {
    private List<HQMessage> hqMessages;
    private GiftEntranceInfo giftEntranceInfo;

    public List<HQMessage> getHqMessages() {
        return hqMessages;
    }

    public void setHqMessages(List<HQMessage> hqMessages) {
        this.hqMessages = hqMessages;
    }

    public GiftEntranceInfo getGiftEntranceInfo() {
        return giftEntranceInfo;
    }

    public void setGiftEntranceInfo(GiftEntranceInfo giftEntranceInfo) {
        this.giftEntranceInfo = giftEntranceInfo;
    }
}
