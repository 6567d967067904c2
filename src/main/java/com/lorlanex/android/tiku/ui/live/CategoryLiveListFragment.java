/*
 * Loads the lessons once the view exists, and again on each tap of the status text or each
 * ON_REFRESH_LIVE_SUBSCRIBE_STATE message. A successful answer replaces the adapter's whole list.
 * A row's button goes through onActionClick, which first records the lesson in shareLive so that
 * the share pop-up of the subscribe handler describes that lesson. The status text is only set
 * while the list is empty, so a failed reload keeps the rows already shown.
 */
package com.lorlanex.android.tiku.ui.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean;
import com.edu24.data.server.liveinfo.response.GoodsLiveListRes;
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveDetailActivity;
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveHelper;
import com.zaltenex.newclass.mall.liveinfo.logic.OnLiveSubscribeClickImpl;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The list of an exam category's live lessons from now on, from the sales server, with the user's
 * reservation state. A row opens the lesson's detail page; its button enters the room while it is
 * open or reserves the lesson. A reservation reloads the list, so counts and states are the
 * server's. An empty list or a failure shows a status text; tapping it loads again.
 */
public class CategoryLiveListFragment extends AppBaseFragment {

    /**
     * Key shared by newInstance and onViewCreated.
     */
    private static final String ARG_SECOND_CATEGORY_ID = "second_category_id";
    /**
     * Name of this page, given both to the share data and to GoodsLiveHelper.onActionClick.
     */
    private static final String BELONG_PAGE = "直播列表页";

    private int secondCategoryId;
    private View rootView;
    private TextView statusView;
    /**
     * Created with the fragment, so showStatus can ask for its count before any load has finished.
     */
    private final LiveAdapter adapter = new LiveAdapter();
    /**
     * Built in onViewCreated because it needs the activity and the fragment's subscriptions.
     */
    private OnLiveSubscribeClickImpl subscribeClick;
    /**
     * Set by onActionClick before each action and read by the share listener, so it stays null
     * until a button has been tapped.
     */
    private GoodsLiveDetailBean shareLive;

    public static CategoryLiveListFragment newInstance(int secondCategoryId) {
        CategoryLiveListFragment fragment = new CategoryLiveListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECOND_CATEGORY_ID, secondCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_category_live_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to category id 0.
        secondCategoryId = getArguments() == null ? 0 : getArguments().getInt(ARG_SECOND_CATEGORY_ID);
        rootView = view;
        statusView = view.findViewById(R.id.tv_live_status);
        // The status text doubles as a retry button after an empty or failed load.
        statusView.setOnClickListener(v -> loadLives());
        RecyclerView recyclerView = view.findViewById(R.id.live_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Shares the fragment's subscriptions, so its requests live in the same subscription set
        // as the list loads.
        subscribeClick = new OnLiveSubscribeClickImpl(getActivity(), getContext(), null, subscriptions);
        subscribeClick.setPageType(0);
        subscribeClick.setSharePopWindowListener(new OnLiveSubscribeClickImpl.OnSharePopWindowListener() {
            @Override
            public GoodsLiveShareBean getGoodsLiveShareBean() {
                // Reads shareLive, which onActionClick sets just before the action that can ask
                // for share data. The flag is true only when the lesson has a non-empty introduce
                // text.
                return new GoodsLiveShareBean(shareLive.id, shareLive.cname,
                        !TextUtils.isEmpty(shareLive.introduce), BELONG_PAGE);
            }

            @Override
            public View getSharePopWindowRootView() {
                // The fragment's root view is handed out as the pop-up's root view.
                return rootView;
            }
        });
        // First load.
        loadLives();
    }

    /** A reservation of a lesson of this category reloads the list. */
    public void onEventMainThread(LogicMessage message) {
        // Any other message type is ignored.
        if (message.type == LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE) {
            loadLives();
        }
    }

    private void loadLives() {
        // The request runs on an io thread and is observed on the main thread, so the adapter and
        // views are touched only there. The token from the account service goes with the category
        // id. The subscription is kept in the fragment's subscriptions.
        subscriptions.add(DataApiFactory.getInstance().getServerApi()
                .getCategoryLiveList(secondCategoryId, ServiceFactory.getAccountService().getHqToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsLiveListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is logged and shows the generic failure text.
                        YLog.error(this, e);
                        showStatus(getString(R.string.live_load_failed));
                    }

                    @Override
                    public void onNext(GoodsLiveListRes res) {
                        // A reply the server marks failed shows its own message, or the generic
                        // text when the message is empty. The list is left as it is.
                        if (!res.isSuccessful()) {
                            showStatus(TextUtils.isEmpty(res.getMessage())
                                    ? getString(R.string.live_load_failed) : res.getMessage());
                        } else if (res.data == null || res.data.isEmpty()) {
                            // Clearing first brings the count to zero, so the showStatus call
                            // below does show the empty text.
                            adapter.setData(null);
                            showStatus(getString(R.string.live_list_empty));
                        } else {
                            // Rows arrived, so any earlier status text is hidden.
                            statusView.setVisibility(View.GONE);
                            adapter.setData(res.data);
                        }
                    }
                }));
    }

    private void showStatus(String text) {
        // Guards calls made before onViewCreated has found the view.
        if (statusView == null) {
            return;
        }
        // With rows on screen the text is not shown. For example, a reload that fails after 5
        // lessons were listed keeps those 5 and shows no error.
        if (adapter.getItemCount() == 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(text);
        }
    }

    private void onActionClick(GoodsLiveDetailBean live) {
        // Stored before the helper runs, so that the share listener, if called, builds data for
        // this lesson.
        shareLive = live;
        GoodsLiveHelper.onActionClick(getActivity(), live, BELONG_PAGE, subscribeClick);
    }

    private final class LiveAdapter extends RecyclerView.Adapter<LiveViewHolder> {

        private final List<GoodsLiveDetailBean> lives = new ArrayList<>();

        /**
         * Replaces the whole content. A null list just clears it.
         */
        void setData(List<GoodsLiveDetailBean> data) {
            lives.clear();
            if (data != null) {
                lives.addAll(data);
            }
            // The entire list is redrawn, since rows are not diffed.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LiveViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_item_category_live, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LiveViewHolder holder, int position) {
            holder.bind(lives.get(position));
        }

        @Override
        public int getItemCount() {
            return lives.size();
        }
    }

    private final class LiveViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView timeView;
        private final TextView teacherView;
        private final TextView countView;
        private final TextView actionButton;
        /**
         * Set in bind and read by both click listeners at click time, so a recycled holder acts on
         * the lesson it currently shows.
         */
        private GoodsLiveDetailBean live;

        LiveViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_live_title);
            timeView = itemView.findViewById(R.id.tv_live_time);
            teacherView = itemView.findViewById(R.id.tv_live_teacher);
            countView = itemView.findViewById(R.id.tv_live_count);
            actionButton = itemView.findViewById(R.id.btn_live_action);
            itemView.setOnClickListener(v -> GoodsLiveDetailActivity.start(v.getContext(), live.id));
            actionButton.setOnClickListener(v -> onActionClick(live));
        }

        void bind(GoodsLiveDetailBean bean) {
            live = bean;
            titleView.setText(bean.title);
            timeView.setText(getString(R.string.live_time,
                    GoodsLiveHelper.formatTimeRange(bean.startTime, bean.endTime)));
            // A null teacher name is shown as an empty string rather than "null".
            teacherView.setText(getString(R.string.live_teacher,
                    bean.teacherName == null ? "" : bean.teacherName));
            countView.setText(getString(R.string.live_subscribed_count, bean.total));
            // Passes the lesson and the clock at bind time, in milliseconds, to GoodsLiveHelper to
            // set up the button.
            GoodsLiveHelper.bindActionButton(actionButton, bean, System.currentTimeMillis());
        }
    }
}
