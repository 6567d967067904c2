/*
 * Stores discussion messages in arrival order together with a filtered list holding the same
 * Message objects minus those from other students, and picks the visible one by the only-teacher
 * flag. Updates edit stored objects in place, so both lists see them, and return whether the view
 * should be told.
 */
package com.zaltenex.edu.module.discuss.model;

import com.zaltenex.im.message.Message;
import com.zaltenex.im.user.RoleType;

import java.util.ArrayList;
import java.util.List;

public class DiscussMessageList {
    /**
     * Own uid; a student message carrying any other uid counts as another student's.
     */
    private long myUid;
    private boolean onlyTeacher = false;
    private List<Message> messages = new ArrayList<>();
    private List<Message> teacherMessages = new ArrayList<>();

    public DiscussMessageList(long myUid) {
        this.myUid = myUid;
    }

    private boolean isFromOtherStudent(Message message) {
        return message.getSenderUid() != myUid && message.getSenderRoleType() == RoleType.STUDENT;
    }

    /**
     * Returns true only when the mode actually flips, so callers rebuild the view only then.
     */
    public boolean setOnlyTeacher(boolean onlyTeacher) {
        if (this.onlyTeacher != onlyTeacher) {
            this.onlyTeacher = onlyTeacher;
            return true;
        }
        return false;
    }

    public boolean isOnlyTeacher() {
        return this.onlyTeacher;
    }

    /**
     * @return true means current view should change to the message status.
     */
    public boolean updateMessageStatus(Message message) {
        int size = messages.size();
        boolean ret = true;
        // Scans newest first and stops at the first matching request sequence.
        for (int i = size - 1; i >= 0; --i) {
            Message presentMessage = messages.get(i);
            if (presentMessage.getReqSeq() == message.getReqSeq()) {
                presentMessage.setStatus(message.getStatus());
                if (onlyTeacher) {
                    // In only teacher mode, the incoming message takes over the stored content.
                    message.setContent(presentMessage.getContent());
                }
                break;
            }
        }

        // The result depends only on the incoming sender, not on whether a match was found: with
        // the flag on, another student's message yields false.
        if (onlyTeacher && isFromOtherStudent(message)) {
            ret = false;
        }
        return ret;
    }

    public List<Message> getVisibleMessages() {
        if (onlyTeacher) {
            return teacherMessages;
        }
        return messages;
    }

    public boolean updateMessageRecall(Message message) {
        boolean ret = true;
        int i = messages.size();
        for (--i; i >= 0; i--) {
            Message oldMsg = messages.get(i);
            if (oldMsg.getMsgId() == message.getMsgId()) {
                oldMsg.setBeenReCalled(message.isBeenReCalled());
                break;
            }
        }
        if (onlyTeacher && isFromOtherStudent(message)) {
            ret = false;
        }
        return ret;
    }

    /**
     * @param addtragets not processed msgs
     * @return show addtragets
     */
    public List<Message> addMessages(List<Message> addtragets) {
        messages.addAll(addtragets);

        List<Message> teacherMessageList = new ArrayList<>();
        for (Message message : addtragets) {
            // Keeps the user's own messages and those from any non-student role.
            if (!isFromOtherStudent(message)) {
                teacherMessageList.add(message);
            }
        }
        teacherMessages.addAll(teacherMessageList);

        // Duplicates are not filtered; the returned list is what the view should append in the
        // current mode.
        return onlyTeacher ? teacherMessageList : addtragets;
    }
}
