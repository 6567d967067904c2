package com.edu24.data.server.newgift.entity;

/**
 * The new-user gift entrance of the home screen: whether to show it, its picture and where it
 * leads.
 */
public class GiftEntranceInfo {
    public int id;
    public String name;
    /** Picture of the floating entrance. */
    public String pic;
    /** Address the entrance opens. */
    public String url;
    /** 1 while the entrance is to be shown. */
    public int status;

    public boolean isShow() {
        return status == 1;
    }
}
