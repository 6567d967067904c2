/*
 * Holds one ANNOUNCE row for AnnounceDao. The full constructor takes the columns in table order,
 * which is the order readEntity reads them in.
 */
package com.lorlanex.android.tiku.storage.bean;

/**
 * An announcement pushed to a user: title, content, when it was pushed and whether the user has
 * read it. Stored in the ANNOUNCE table per user id.
 */
public class Announce {

    /**
     * Null until the row is inserted. AnnounceDao then sets it to the new row id.
     */
    private Long id;
    /**
     * The user the announcement belongs to; AnnounceStorage filters on it.
     */
    private long uid;
    private String title;
    private String content;
    /**
     * The sort key for the newest-first list. Stored NOT NULL, so it is a primitive.
     */
    private long push_time;
    /**
     * A Boolean, so "unknown" is kept as a NULL column. Stored values read back as true or false.
     */
    private Boolean is_read;

    /**
     * Lets an instance be built empty and filled through the setters.
     */
    public Announce() {
    }

    /**
     * Argument order matches columns 0 to 5 of the table.
     */
    public Announce(Long id, long uid, String title, String content, long push_time, Boolean is_read) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.content = content;
        this.push_time = push_time;
        this.is_read = is_read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPush_time() {
        return push_time;
    }

    public void setPush_time(long push_time) {
        this.push_time = push_time;
    }

    public Boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(Boolean is_read) {
        this.is_read = is_read;
    }
}
