/*
 * Shows one category of message-centre messages as a paged, pull-to-refresh list and reports which
 * unread items the user has seen. The fragment reads its category from its arguments and builds a
 * presenter over the message-centre API. It then asks the presenter for pages of 10, keyed by the
 * id of the last loaded message, and the presenter answers through `onGetMsgListSuccess` or
 * `onGetMsgListFailure`. The adapter shares the fragment's `messages` list and `selectedPositions`
 * set. Binding an unread row records its position, and `markSelectedRead` later turns those
 * positions into ids, marks them read locally and hands them to `MyIntentService`. Tapping a row
 * that has a body navigates and marks that single message read at once.
 */
package com.lorlanex.android.tiku.msgcenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.bumptech.glide.Glide;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.HQMessage;
import com.lorsato.common.util.TimeUtils;
import com.lorsato.common.widget.LoadMoreRecyclerView;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 消息中心Fragment
 */
public class MessageFragment extends AppBaseFragment implements MessageFragmentContract.View {

    /**
     * The category is stored under "args_type" so that `onCreate` can read it back, including when
     * the system recreates the fragment.
     */
    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Message category: 1 shows a subtype label, 2 shows a coupon icon, and any other value shows
     * a course icon. The same value is sent to the API.
     */
    private int type;
    private MessageFragmentPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Paging cursor: 0 means load the first page and reset the list; otherwise it holds the id of
     * the last message already loaded.
     */
    private long lastMsgId;
    private List<HQMessage> messages = new ArrayList<>(0);
    /**
     * This is set true only when the last non-empty page came back full (10 items), which is taken
     * to mean more may exist.
     */
    private boolean hasMore = false;
    /**
     * Positions of unread rows that have been bound. The adapter fills this set by reference and
     * `markSelectedRead` drains it.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    /**
     * Left empty because `onCreate` creates and holds the presenter directly; the presenter's
     * constructor calls this method with itself.
     */
    @Override
    public void setPresenter(MessageFragmentContract.Presenter presenter) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("args_type");
        }
        // The presenter's callbacks check `isActive` before touching any views.
        presenter = new MessageFragmentPresenter(this,
                DataApiFactory.getInstance().getMsgCenterApi());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Gives every row 15dp side margins and a 10dp top offset, with nothing below.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int margin = DisplayUtils.dp2px(parent.getContext(), 15);
                outRect.set(margin, DisplayUtils.dp2px(parent.getContext(), 10), margin, 0);
            }
        });
        // The adapter keeps the same list and set objects, so changes made by the fragment appear
        // on the next `notifyDataSetChanged`.
        adapter = new MessageAdapter(type, selectedPositions);
        adapter.setMessages(messages);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor to 0 makes `onGetMsgListSuccess` clear the list and the
                // unread positions before it adds the new first page.
                lastMsgId = 0;
                loadMessages();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView view) {
                // Only one further request is made per end-of-list scroll, and none once a short
                // page has set `hasMore` false.
                if (hasMore) {
                    loadMessages();
                }
            }
        });
        // Starts the first load 300ms after the view is built, showing the refresh spinner
        // meanwhile. The load uses the current `lastMsgId`, which is 0 for a new fragment.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadMessages();
            }
        }, 300);
        return view;
    }

    /**
     * Requests one page of 10 messages of this category from cursor `lastMsgId`. The user id is
     * narrowed to int here, although the presenter accepts a long.
     */
    private void loadMessages() {
        presenter.getMsgList(UserHelper.getUserId().intValue(),
                UserHelper.getAuthorization(),
                type,
                lastMsgId,
                10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports the seen unread rows when the list view is torn down.
        markSelectedRead();
    }

    /**
     * Returns true only if there was something to report. Example: if rows 0, 2 and 5 were bound
     * while unread, with ids 41, 39 and 30, one service call receives those three ids joined by
     * commas in the set's iteration order. The three messages then count as read.
     */
    public boolean markSelectedRead() {
        if (selectedPositions.size() > 0) {
            List<Long> ids = new ArrayList<>(selectedPositions.size());
            for (Integer position : selectedPositions) {
                // Positions index into `messages`; they stay valid because `onGetMsgListSuccess`
                // clears the list only together with this set.
                ids.add(messages.get(position).id);
                messages.get(position).setReaded();
            }
            String msgIds = TextUtils.join(",", ids);
            MyIntentService.startUpdateMsgRead(getContext(), msgIds);
            selectedPositions.clear();
            // Rebinding hides the new-badges, and because these messages now report as read,
            // binding does not add their positions again.
            adapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter drop results that arrive after the fragment has been detached.
        return isAdded();
    }

    @Override
    public void onGetMsgListSuccess(List<HQMessage> msgList) {
        // Both the pull spinner and the load-more state are reset, whether or not the page
        // contained items.
        refreshLayout.setRefreshing(false);
        recyclerView.resetLoadMore();
        // A cursor of 0 marks a first page, so old rows and their positions are discarded; any
        // other cursor appends.
        if (lastMsgId == 0) {//清空列表
            selectedPositions.clear();
            messages.clear();
        }
        if (msgList != null && msgList.size() > 0) {
            messages.addAll(msgList);
            // Example: a full page ending with id 120 sets the cursor to 120 and `hasMore` to
            // true. A page of 7 moves the cursor to its last id and sets `hasMore` to false. A
            // null or empty page changes neither field.
            lastMsgId = msgList.get(msgList.size() - 1).id;
            hasMore = msgList.size() == 10;
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * The list and the cursor stay as they were, so the next refresh or load-more retries from the
     * same point.
     */
    @Override
    public void onGetMsgListFailure(final Throwable e) {
        refreshLayout.setRefreshing(false);
        recyclerView.resetLoadMore();
        YLog.error(this, e);
        ToastUtil.showMessage(getContext(), e.getMessage());
    }

    /**
     * Left empty: the messages were already marked read locally before any request.
     */
    @Override
    public void updateUserReadSuccess() {

    }

    @Override
    public void updateUserReadFailure(Throwable e) {
        YLog.error(this, e);
        ToastUtil.showMessage(getContext(), e.getMessage());
    }

    /**
     * Type 1 gets the notification page title; every other type gets the discount page title.
     */
    @Override
    protected String getPageTitle2() {
        if (type == 1) {
            return "消息中心通知页";
        }
        return "消息中心优惠页";
    }

    /**
     * Uses two view types: 1 for a single placeholder row when there are no messages, and 2 for
     * message rows.
     */
    static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static class MessageViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_type)
            TextView mTypeTv;
            @BindView(R.id.iv_type)
            ImageView mTypeIv;
            @BindView(R.id.tv_title)
            TextView mTitle;
            @BindView(R.id.iv_cover)
            ImageView mCover;
            @BindView(R.id.tv_summary)
            TextView mSummary;
            @BindView(R.id.divider)
            View mDivider;
            @BindView(R.id.tv_detail)
            TextView mDetail;
            @BindView(R.id.iv_new)
            ImageView mNew;
            @BindView(R.id.tv_time)
            TextView mTime;

            public MessageViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from the item view via the matching binding class.
                ButterKnife.bind(this, itemView);
                // Every tap is counted as an event. Only rows whose tag holds a message with a
                // body go further, because `onBindViewHolder` sets the tag to null otherwise.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatAgent.onEvent(v.getContext(), "My_Message_clickMessageCard");
                        HQMessage message = (HQMessage) v.getTag();
                        if (message != null && message.haveBody) {
                            // `bodyType` 1 opens the detail screen by id, and 2 or 3 pass the body
                            // to the redirect helper. Any other value navigates nowhere but still
                            // marks the message read below.
                            switch (message.bodyType) {
                                case 1: {//跳转消息详情页面
                                    MessageDetailActivity.start(v.getContext(), message.id);
                                    break;
                                }
                                case 2:
                                case 3: {//重定向
                                    AppRedirecter.redirect(v.getContext(), message.body, null, "消息中心页", "消息详情", null);
                                    break;
                                }
                            }
                            // Marks only this message read, both on screen and through the
                            // service, without waiting for `markSelectedRead`.
                            message.setReaded();
                            mNew.setVisibility(View.GONE);
                            MyIntentService.startUpdateMsgRead(v.getContext(), String.valueOf(message.id));

                        }
                    }
                });
            }
        }

        /**
         * Wraps the placeholder TextView built in `onCreateViewHolder`; nothing is bound to it.
         */
        static class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }

        private List<HQMessage> messages;
        private int type;
        private Set<Integer> selectedPositions;

        MessageAdapter(int type, Set<Integer> selectedPositions) {
            this.type = type;
            this.selectedPositions = selectedPositions;
        }

        public void setMessages(List<HQMessage> messages) {
            this.messages = messages;
        }

        @Override
        public int getItemCount() {
            // Returns one item for a null or empty list, so the placeholder shows instead of a
            // blank screen.
            return messages != null && !messages.isEmpty() ? messages.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be the placeholder, and only while there are no messages.
            if (position == 0) {
                if (messages == null || messages.isEmpty()) {
                    return 1;//空视图
                }
            }
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Placeholder holders have nothing to bind, so they are skipped.
            if (holder instanceof MessageViewHolder) {
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                HQMessage message = messages.get(position);
                if (type == 1) {//通知消息显示类型文字
                    viewHolder.mTypeIv.setVisibility(View.GONE);
                    viewHolder.mTypeTv.setVisibility(View.VISIBLE);
                    viewHolder.mTypeTv.setText(message.subTypeStr);
                } else if (type == 2) {//优惠消息显示优惠券图标
                    viewHolder.mTypeIv.setVisibility(View.VISIBLE);
                    viewHolder.mTypeTv.setVisibility(View.GONE);
                    viewHolder.mTypeIv.setImageResource(R.mipmap.ic_msg_coupon);
                } else {//其他消息显示课程图标
                    viewHolder.mTypeIv.setVisibility(View.VISIBLE);
                    viewHolder.mTypeTv.setVisibility(View.GONE);
                    viewHolder.mTypeIv.setImageResource(R.mipmap.ic_msg_course);
                }
                viewHolder.mTitle.setText(message.title);
                viewHolder.mSummary.setText(message.summary);
                // The click listener reads this tag, so clearing it for messages without a body
                // turns their taps into a logged event only.
                if (message.haveBody) {
                    viewHolder.mDetail.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setTag(message);
                } else {
                    viewHolder.mDetail.setVisibility(View.GONE);
                    viewHolder.itemView.setTag(null);
                }
                // Glide loads the cover with centre cropping; an empty or null cover hides the
                // image view.
                if (!TextUtils.isEmpty(message.cover)) {
                    viewHolder.mCover.setVisibility(View.VISIBLE);
                    Glide.with(viewHolder.mCover.getContext())
                            .load(message.cover)
                            .centerCrop()
                            .into(viewHolder.mCover);
                } else {
                    viewHolder.mCover.setVisibility(View.GONE);
                }
                if (message.isReaded()) {
                    viewHolder.mNew.setVisibility(View.GONE);
                } else {
                    // Each bind of an unread row records its position for `markSelectedRead`, and
                    // the set ignores a repeat when the same row is bound again.
                    selectedPositions.add(position);
                    viewHolder.mNew.setVisibility(View.VISIBLE);
                }
                // `ctime` is in seconds and is converted to milliseconds; the `1000L` factor makes
                // the product a long.
                viewHolder.mTime.setText(formatTime(message.ctime * 1000L));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 inflates a message row. Any other type builds the empty-list text in code,
            // with its icon 20dp above the text and 66dp of top padding.
            if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notify, parent, false);
                RecyclerView.ViewHolder holder = new MessageViewHolder(view);
                return holder;
            } else {
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_message_empty, 0, 0);
                textView.setText("您还没有收到消息哦~");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(0xFF171920);
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablePadding(DisplayUtils.dp2px(parent.getContext(), 20));
                textView.setPadding(0, DisplayUtils.dp2px(parent.getContext(), 66), 0, 0);
                RecyclerView.ViewHolder holder = new EmptyViewHolder(textView);
                return holder;
            }
        }

        /**
         * Today's times show as hour and minute, such as "09:05". Yesterday shows a fixed word.
         * Any other day, earlier or later, shows year-month-day. The day test is on a Calendar in
         * the default time zone, and a new formatter is created on each call.
         */
        private String formatTime(long time) {
            SimpleDateFormat format = null;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            if (TimeUtils.isToday(calendar)) {//同日内显示小时和分钟
                format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            } else if (TimeUtils.isYesterday(calendar)) {//昨日显示 "昨天"
                return "昨天";
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            }
            return format.format(new Date(time));
        }
    }


}
