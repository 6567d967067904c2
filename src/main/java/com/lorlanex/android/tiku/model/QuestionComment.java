package com.lorlanex.android.tiku.model;

/**
 * The user's comment on a question ({@code obj_info}), with the service's reply and whether the
 * user has read it (0 not yet). Unread ones come first, then the newest.
 */
public class QuestionComment implements Comparable<QuestionComment> {

    public long id;
    public String content;
    public String reply_content;
    public Question obj_info;
    public int is_read;
    public long time;

    @Override
    public int compareTo(QuestionComment other) {
        if (is_read != other.is_read) {
            return is_read == 0 ? -1 : 1;
        }
        return Long.compare(other.time, time);
    }
}
