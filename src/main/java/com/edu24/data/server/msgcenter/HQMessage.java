package com.edu24.data.server.msgcenter;

/**
 * One message of the message centre. {@code bodyType} says how its body opens: 1 the detail page,
 * 2 or 3 a redirect to {@code body}. {@code ctime} is in epoch seconds.
 */
public class HQMessage {
    public long id;
    public int type;
    public String subTypeStr;
    public String title;
    public String summary;
    public String cover;
    public boolean haveBody;
    public int bodyType;
    public String body;
    public long ctime;
    /** 1 once the user has read the message. */
    public int isRead;

    public boolean isReaded() {
        return isRead == 1;
    }

    public void setReaded() {
        isRead = 1;
    }
}
