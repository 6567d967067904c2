/*
 * Shows the chat as a list of message rows backed by a list the view owns. init must run first,
 * since it creates the layout manager and the adapter that every other method notifies through
 * getAdapter(). addMessages appends and scrolls to the newest row. Status and recall updates find
 * one existing message from the end and refresh that row. Each row is built by MessageHolder.bind
 * from the message and myUid, and a tapped failure posts CheckReSendMessageEvent.
 */
package com.zaltenex.edu.component.message.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.chat.model.SmileysUtils;
import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.im.message.Message;
import com.zaltenex.im.message.MessageStatus;
import com.zaltenex.im.user.RoleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages as "name: text" with smileys, the teacher's side and mine in their colours.
 * My message shows while it is sending, and a failed one offers to be sent again when tapped.
 */
public class MessageListView extends RecyclerView {

    /**
     * The adapter reads this list directly, so every change to it is followed by a notify call.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Zero until setMyUid is called, so until then only messages whose sender uid is 0 count as
     * mine.
     */
    private long myUid;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(boolean reverseLayout, boolean stackFromEnd) {
        // reverseLayout flips the list's order, and stackFromEnd pins short lists to the bottom.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), VERTICAL, reverseLayout);
        manager.setStackFromEnd(stackFromEnd);
        setLayoutManager(manager);
        setAdapter(new MessageAdapter());
    }

    public void setMyUid(long myUid) {
        this.myUid = myUid;
    }

    public void addMessages(List<Message> added) {
        // The old size is the first inserted position. With 5 rows and 2 added, positions 5 and 6
        // are announced and the view scrolls to 6.
        int start = messages.size();
        messages.addAll(added);
        getAdapter().notifyItemRangeInserted(start, added.size());
        scrollToPosition(messages.size() - 1);
    }

    /** The message of mine with that request number, newest first, takes its status. */
    public void updateMessageStatus(Message message) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getReqSeq() == message.getReqSeq()) {
                messages.get(i).setStatus(message.getStatus());
                getAdapter().notifyItemChanged(i);
                return;
            }
        }
    }

    public void updateMessageRecall(Message message) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Recalls match by message id instead, and only the newest match takes the recalled
            // flag.
            if (messages.get(i).getMsgId() == message.getMsgId()) {
                messages.get(i).setBeenReCalled(message.isBeenReCalled());
                getAdapter().notifyItemChanged(i);
                return;
            }
        }
    }

    public void clearMessages() {
        messages.clear();
        // The whole list changed, so every row is refreshed.
        getAdapter().notifyDataSetChanged();
    }

    private class MessageAdapter extends Adapter<MessageHolder> {
        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lc_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private class MessageHolder extends ViewHolder {
        private final UrlClickableTextView textView;
        private final TextView statusView;

        MessageHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.lc_item_message_text);
            statusView = itemView.findViewById(R.id.lc_item_message_status);
        }

        void bind(final Message message) {
            // Mine is decided only by comparing the sender uid with myUid.
            boolean mine = message.getSenderUid() == myUid;
            CharSequence name = mine ? "我" : message.getSenderNickname();
            // Name colour: mine gets the own colour, another student gets the chat-name colour,
            // and any other role gets the teacher colour.
            int nameColor = getResources().getColor(mine ? R.color.lc_color_myself
                    : message.getSenderRoleType() == RoleType.STUDENT ? R.color.lc_chat_name
                    : R.color.lc_color_teacher, null);
            // A null nickname still yields a line starting with ": ".
            SpannableStringBuilder text = new SpannableStringBuilder(name == null ? "" : name).append(": ");
            // The colour covers the name and the ": " after it, but not the text appended next.
            text.setSpan(new ForegroundColorSpan(nameColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A recalled message shows a fixed notice in place of its text.
            text.append(message.isBeenReCalled() ? "撤回了一条消息"
                    : SmileysUtils.getInstance().addSmileys(getContext(), message.getTextContent()));
            textView.setData(text);

            MessageStatus status = message.getStatus();
            // The status shows only on my messages that are not yet SEND_SUCCESS.
            statusView.setVisibility(mine && status != MessageStatus.SEND_SUCCESS ? VISIBLE : GONE);
            // A failed send shows "!", and any other unfinished status shows the sending label.
            statusView.setText(status == MessageStatus.SEND_FAIL ? "!" : "发送中");
            // Rows are recycled, so the click listener is cleared for non-failed messages;
            // otherwise a reused row could keep an earlier failed message's resend action.
            statusView.setOnClickListener(status != MessageStatus.SEND_FAIL ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only asks; the actual resend follows a ReSendMessageEvent, which
                    // RoomChatComponent handles.
                    EventBus.getDefault().post(new CheckReSendMessageEvent(message));
                }
            });
        }
    }
}
