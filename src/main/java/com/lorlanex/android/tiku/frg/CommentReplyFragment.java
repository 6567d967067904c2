/*
 * Shows the user's goods comments in reply-view mode as a pull-to-refresh, load-more list, with a
 * nested presenter that pages through them. Gestures and the error page call into
 * CommentPresenter, which asks CommonDataLoader for a window given by offset and pageSize. The
 * presenter appends the results to its own comments list and reports back through the
 * OnRefreshViewEvent callbacks, which update the adapter, the empty view, the error page and the
 * pull state. The presenter outlives the view, so onCreateView seeds a fresh adapter from the held
 * comments before fetching the next page. Tapping an item marks it read locally, broadcasts that
 * over EventBus, tells the server and opens the detail screen.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.activity.GoodsCommentDetailActivity;
import com.lorlanex.android.tiku.activity.MyCommentActivity;
import com.lorlanex.android.tiku.adapter.CommentAdapter;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyFragment extends ViewPagerBaseFragment {

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.empty_view)
    View empty_view;

    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;

    /**
     * Created once per fragment instance by createPresenter and kept when the view is recreated,
     * so its comments list survives while the adapter is rebuilt with each new view.
     */
    CommentPresenter presenter;
    CommentAdapter adapter;
    /**
     * Receives the size of each page that arrives, from refresh or load more, not a running total;
     * with no listener set the count is not reported.
     */
    private MyCommentActivity.OnCommentCountChangeListener commentCountListener;

    /**
     * The null check keeps an existing presenter, with its comments and offset, when onCreateView
     * runs again for the same fragment; the listener is set only on creation, which is enough
     * because refreshViewEvent belongs to this same fragment.
     */
    private void createPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter(getActivity());
            presenter.setListener(refreshViewEvent);
        }
    }

    private void initView() {
        // Tapping the error page hides it and retries through loadComments, which continues after
        // the held comments rather than starting over.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                loadComments();
            }
        });

        adapter = new CommentAdapter(getContext());
        adapter.setClickListener(itemClickListener);
        adapter.setViewReplyMode(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(loadMoreListener);
        // Starts in the refreshing state so the spinner shows during the first load that
        // onCreateView triggers; each callback in refreshViewEvent turns it off.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
    }

    /**
     * Without a network connection neither gesture reaches the presenter; a toast is shown and the
     * pull indicator is reset so it does not keep spinning.
     */
    private PullLoadMoreRecyclerView.PullLoadMoreListener loadMoreListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(CommentReplyFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setRefreshing(false);
            }
        }

        @Override
        public void onLoadMore() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.loadMore(CommentReplyFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    };

    /**
     * Each callback first ends the loading state started by setVisibleFlag(true) in onCreateView;
     * the mRecyclerView null checks skip view work once the bindings have been cleared and the
     * fields set to null.
     */
    private OnRefreshViewEvent refreshViewEvent = new OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<GoodsComment> commentList) {
            dismissLoading();
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                // A refresh replaces the whole list; the presenter has already cleared and
                // refilled its copy, so commentList is the full reloaded window, for example 40
                // items after two loaded pages.
                adapter.clearData();
                adapter.addItems(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                // Load more is turned back on here because an earlier onNoMoreData may have
                // switched it off.
                mRecyclerView.setPushRefreshEnable(true);
                empty_view.setVisibility(View.GONE);
            }

            if (commentCountListener != null) {
                commentCountListener.onCommentCountReturn(commentList.size());
            }
        }

        @Override
        public void onNoData() {
            dismissLoading();
            setVisibleFlag(false);
            // Reached when nothing came back and the presenter holds fewer than 20 comments, so
            // the empty view replaces the list.
            empty_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void onError() {
            dismissLoading();
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }

            // Shown for every failure type except DATA_EMPTY; its click handler retries.
            mErrorPage.show(true);
        }

        @Override
        public void onGetListDataBack(List<GoodsComment> commentList) {
            dismissLoading();
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                // Load more appends only the new page; items already in the adapter stay.
                adapter.addItems(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }

            if (commentCountListener != null) {
                commentCountListener.onCommentCountReturn(commentList.size());
            }
        }

        @Override
        public void onNoMoreData() {
            dismissLoading();
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                // Pull-up loading is turned off after a page of fewer than 20 items, or an empty
                // reply while at least 20 are held; onRefreshListData turns it back on.
                mRecyclerView.setPushRefreshEnable(false);
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the adapter having stored the item's position in the view tag as an
            // Integer.
            int position = (int) v.getTag();
            GoodsComment comment = adapter.getItem(position);
            // The read flag is set on the local item at once and the list is redrawn at the end,
            // without waiting for markAsRead, whose result is ignored.
            comment.isRead = 1;
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_READ_GOODS_COMMENT));
            presenter.markAsRead(CommentReplyFragment.this, "" + comment.id, 1);
            GoodsCommentDetailActivity.start(getActivity(), comment);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Uses loadMore rather than refresh, so it fetches the page after what the presenter already
     * holds: an empty presenter asks from offset 0, one holding 20 asks from offset 20.
     */
    private void loadComments() {
        if (NetUtils.isNetConnected(getActivity())) {
            presenter.loadMore(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
        }
    }

    public static CommentReplyFragment newInstance() {
        CommentReplyFragment fragment = new CommentReplyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_comment_not_remark, container, false);
        ButterKnife.bind(this, rootView);
        createPresenter();
        initView();
        // A copy of the held comments goes to the new adapter so a recreated view shows what was
        // already loaded before the next page arrives.
        adapter.addItems(new ArrayList<>(presenter.comments));
        setVisibleFlag(true);
        loadComments();
        return rootView;
    }

    /**
     * greenrobot EventBus delivers events to methods with this name on the main thread; a
     * committed goods comment triggers a refresh from offset 0, and nothing happens when offline.
     */
    public void onEventMainThread(CommonMessage msg) {
        if (msg.type == CommonMessage.Type.ON_COMMIT_GOODS_COMMENT) {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(this);
            }
        }
    }

    @Override
    protected String getPageTitle2() {
        return "已评价页";
    }

    public void setCommentCountChangeListener(MyCommentActivity.OnCommentCountChangeListener listener) {
        this.commentCountListener = listener;
    }

    /**
     * Callbacks the presenter uses to report results; a load-more page may be followed by
     * onNoMoreData for the same reply.
     */
    public interface OnRefreshViewEvent {
        void onRefreshListData(List<GoodsComment> commentList);

        void onGetListDataBack(List<GoodsComment> commentList);

        void onNoData();

        void onNoMoreData();

        void onError();
    }

    public static class CommentPresenter {
        /**
         * Every comment fetched so far, in order; its size becomes the offset for the next load
         * more.
         */
        private List<GoodsComment> comments = new ArrayList<>();
        private Context context;
        private OnRefreshViewEvent listener;

        /**
         * offset and pageSize form the window sent with the next request; loadMore resets pageSize
         * to 20 and refresh widens it.
         */
        private int offset = 0;
        private int pageSize = 20;

        public CommentPresenter(Context context) {
            this.context = context;
        }

        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        public void refresh(IEnvironment environment) {
            // Reload from the start, covering the last requested offset plus one page
            pageSize = offset + 20;
            // The held list is kept until the reply arrives, so offset is put back to 0 directly.
            // pageSize must be set before this because it uses the old offset: after pages at
            // offsets 0 and 20, refresh asks for 40 items from 0.
            offset = 0;
            requestData(environment, false, true);
        }

        public void loadMore(IEnvironment environment) {
            // For example, holding 35 comments gives offset 35 and a 20-item request.
            offset = comments.size();
            pageSize = 20;
            requestData(environment, comments.size() == 0, false);
        }

        private void requestData(IEnvironment environment, boolean firstPage, final boolean refresh) {
            // The request carries the user passport and the current offset and pageSize; results
            // arrive through this handler.
            CommonDataLoader.getInstance().getGoodsCommentList(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object newObj) {
                    // A null reply makes no listener call at all, so the pull indicators are left
                    // as they are.
                    if (newObj != null) {
                        // On refresh the held list is cleared only once a reply arrives, so a
                        // refresh failing with any type other than DATA_EMPTY keeps the old items.
                        if (refresh) {
                            comments.clear();
                        }
                        List<GoodsComment> replys = (List<GoodsComment>) newObj;
                        if (replys != null && replys.size() > 0) {
                            comments.addAll(replys);
                            if (listener != null) {
                                if (refresh) {
                                    listener.onRefreshListData(replys);
                                } else {
                                    listener.onGetListDataBack(replys);
                                    // On load more a page shorter than 20 is taken as the last
                                    // one: 20 back keeps loading enabled, 7 back turns it off;
                                    // refresh never reaches this check.
                                    if (replys.size() < 20) {
                                        listener.onNoMoreData();
                                    }
                                }
                            }
                        } else {
                            if (listener != null) {
                                // An empty reply reads as end of list when at least 20 comments
                                // are held and as no data otherwise; after a refresh the list was
                                // just cleared, so it always gives onNoData.
                                if (comments.size() >= 20) {
                                    listener.onNoMoreData();
                                } else {
                                    listener.onNoData();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType type) {
                    // DATA_EMPTY is handled like an empty reply, including clearing the held list
                    // on refresh.
                    if (type == DataFailType.DATA_EMPTY) {
                        if (refresh) {
                            comments.clear();
                        }
                        if (comments.size() >= 20) {
                            listener.onNoMoreData();
                        } else {
                            listener.onNoData();
                        }
                    } else {
                        listener.onError();
                    }
                }
            }, 1, UserHelper.getUserPassport(context), offset, pageSize);
        }

        /**
         * Sends the read flag for one comment id; both outcomes are ignored, so the local flag set
         * by the caller stays as it is either way.
         */
        public void markAsRead(IEnvironment environment, String id, int isRead) {
            CommonDataLoader.getInstance().markCommentRead(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object newObj) {

                }

                @Override
                public void onDataFail(DataFailType type) {

                }
            }, id, isRead, UserHelper.getUserPassport(context));
        }
    }
}
