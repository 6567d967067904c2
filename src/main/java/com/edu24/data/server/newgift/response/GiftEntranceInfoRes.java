/*
 * Extends BaseRes with a private data field that is read only through getData.
 */
package com.edu24.data.server.newgift.response;

import com.edu24.data.server.newgift.entity.GiftEntranceInfo;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer carrying the new-user gift entrance.
 */
public class GiftEntranceInfoRes extends BaseRes {
    /**
     * Private, unlike the public data fields of the other answers.
     */
    private GiftEntranceInfo data;

    public GiftEntranceInfo getData() {
        return data;
    }
}
