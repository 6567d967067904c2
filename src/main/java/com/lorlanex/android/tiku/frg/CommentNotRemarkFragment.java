/*
 * Shows a paged, pull-to-refresh list of the user's goods comments, opens CommentCommitActivity
 * for a tapped item, and drops that item once a commit message arrives. The fragment owns the
 * views and a CommentPresenter. The presenter keeps every comment received so far, derives the
 * request offset from their count, and reports each reply through one OnRefreshViewEvent callback.
 * The fragment's refreshViewListener turns those callbacks into adapter and view changes.
 * onCreateView requests the first page, a pull-up requests the next page through loadMore, and a
 * pull-down reloads from the start through refresh.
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
import com.lorlanex.android.tiku.activity.CommentCommitActivity;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 评论待评价页面
 */
public class CommentNotRemarkFragment extends ViewPagerBaseFragment {

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.empty_view)
    View empty_view;

    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;

    CommentAdapter adapter;
    CommentPresenter presenter;

    /**
     * Each callback first dismisses loading and clears the visible flag, then updates the list;
     * the mRecyclerView checks skip the view work once the binding has cleared the view fields.
     */
    private OnRefreshViewEvent refreshViewListener = new OnRefreshViewEvent() {
        @Override
        public void onGetListDataBack(List<GoodsComment> comments) {
            dismissLoading();
            setVisibleFlag(false);

            if (mRecyclerView != null) {
                // Appends only the new page, because the adapter already holds the earlier pages,
                // starting from the copy made in initView.
                adapter.addItems(comments);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }

        }

        @Override
        public void onRefreshListData(List<GoodsComment> comments) {
            dismissLoading();
            setVisibleFlag(false);

            if (mRecyclerView != null) {
                // A refresh replaces the whole list, hides the empty view and turns pull-up
                // loading back on in case onNoMoreData turned it off.
                adapter.clearData();
                adapter.setDataList(comments);
                adapter.notifyDataSetChanged();
                empty_view.setVisibility(View.GONE);
                mRecyclerView.setPushRefreshEnable(true);

                mRecyclerView.setRefreshing(false);
            }

        }

        @Override
        public void onError() {
            dismissLoading();
            setVisibleFlag(false);

            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }

            // The error page stays up until it is tapped; its click handler in initView hides it
            // and calls loadData again.
            mErrorPage.show(true);
        }

        @Override
        public void onNoData() {
            dismissLoading();
            setVisibleFlag(false);

            // Empties the shown list and makes the empty view visible.
            adapter.clearData();
            adapter.notifyDataSetChanged();
            empty_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();

        }

        @Override
        public void onNoMoreData() {
            dismissLoading();
            setVisibleFlag(false);

            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                // Turns off pull-up loading, so no further page requests are made until
                // onRefreshListData turns it back on.
                mRecyclerView.setPushRefreshEnable(false);
            }

        }
    };

    /**
     * Set when an item is tapped, so that onEventMainThread knows which comment to drop after it
     * is committed.
     */
    private GoodsComment selectedComment;

    /**
     * Creates the presenter only once per fragment instance, so its accumulated comments outlive a
     * recreated view.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter(getActivity());
            presenter.setListener(refreshViewListener);
        }
    }

    public static CommentNotRemarkFragment newInstance() {
        return new CommentNotRemarkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_comment_not_remark, container, false);
        ButterKnife.bind(this, rootView);

        // initPresenter must run before initView, because initView reads presenter.comments into
        // the new adapter.
        initPresenter();
        initView();

        // Every presenter callback sets this flag back to false when the
        // request ends.
        setVisibleFlag(true);

        // On first creation comments is empty, so this loadMore asks for 20 items from offset 0.
        loadData();

        return rootView;
    }

    private void initView() {
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mErrorPage.show(false);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new CommentAdapter(getContext());
        // The adapter gets its own copy of what the presenter holds (empty at first), not
        // presenter.comments itself.
        adapter.setDataList(new ArrayList<>(presenter.comments));
        adapter.setClickListener(itemClickListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(loadMoreListener);
        // Shows the spinner for the initial load; the presenter callbacks turn it off.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
    }

    private void loadData() {

        if (NetUtils.isNetConnected(getActivity())) {
            presenter.loadMore(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
        }
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The cast expects the adapter to tag each clickable view with an Integer position
            // into its list.
            int index = (Integer) v.getTag();
            selectedComment = adapter.getItem(index);
            CommentCommitActivity.start(getActivity(), selectedComment);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private PullLoadMoreRecyclerView.PullLoadMoreListener loadMoreListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {

            if (NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(CommentNotRemarkFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                // No request was sent and none will stop the spinner, so it is stopped here.
                mRecyclerView.setRefreshing(false);
            }

        }

        @Override
        public void onLoadMore() {

            if (NetUtils.isNetConnected(getActivity())) {
                presenter.loadMore(CommentNotRemarkFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                // Ends the pull-up state here, because no reply will arrive to end it.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    };

    @Override
    protected String getPageTitle2() {
        return "待评价页";
    }

    public void onEventMainThread(CommonMessage message) {
        if (message.type == CommonMessage.Type.ON_COMMIT_GOODS_COMMENT) {
            // Removes the committed comment from both lists. presenter.comments has to stay in
            // step because loadMore uses its size as the next offset: with 20 loaded and 1
            // committed, the next request starts at offset 19.
            adapter.removeItem(selectedComment);
            presenter.comments.remove(selectedComment);
            adapter.notifyDataSetChanged();
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public static class CommentPresenter {

        /**
         * Holds every comment received since the last refresh. Its size is the offset for the next
         * page and the total that is compared with pageSize.
         */
        private List<GoodsComment> comments = new ArrayList<>();
        private OnRefreshViewEvent listener;

        private int offset = 0;
        private int pageSize = 20;

        private Context context;

        public CommentPresenter(Context context) {
            this.context = context;
        }

        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        /**
         * Reloads from the start; the accumulated list is cleared when the reply arrives, so an
         * empty first page reports onNoData rather than onNoMoreData.
         */
        public void refresh(IEnvironment env) {
            offset = 0;
            loadPage(env, false, true);
        }

        public void loadMore(IEnvironment env) {
            // Continues after what is already held: with 40 comments loaded, the request asks for
            // 20 items from offset 40.
            offset = comments.size();
            pageSize = 20;
            loadPage(env, comments.size() == 0, false);
        }

        private void loadPage(IEnvironment env, boolean clearFirst, final boolean isRefresh) {

            // offset and pageSize are passed as they are at call time, but the handler runs later
            // and reads comments, pageSize and listener as they are then.
            CommonDataLoader.getInstance().getGoodsCommentList(context, env, new IBaseLoadHandler() {

                @Override
                @SuppressWarnings("unchecked")
                public void onDataBack(Object data) {
                    List<GoodsComment> goodsComments = (List<GoodsComment>) data;
                    if (isRefresh) {
                        comments.clear();
                    }

                    if (goodsComments != null && goodsComments.size() > 0) {
                        comments.addAll(goodsComments);

                        if (listener != null) {

                            if (isRefresh) {
                                listener.onRefreshListData(goodsComments);
                            } else {
                                listener.onGetListDataBack(goodsComments);

                                // A short page marks the end of the list. With pageSize 20, a page
                                // of 7 is shown first and then pull-up loading is disabled. A
                                // refresh skips this check, so after a short first page pull-up
                                // loading stays enabled.
                                if (goodsComments.size() < pageSize) {
                                    listener.onNoMoreData();
                                }
                            }

                        }

                    } else {

                        if (listener != null) {
                            // An empty reply is judged by the total held, not by the page. With 25
                            // comments held it reports onNoMoreData and the list stays; with 12
                            // held it reports onNoData, which clears the adapter.
                            if (comments.size() >= pageSize) {
                                listener.onNoMoreData();
                            } else {
                                listener.onNoData();
                            }
                        }
                    }

                }

                @Override
                public void onDataFail(DataFailType type) {

                    // DATA_EMPTY is handled like an empty list in onDataBack, including the clear
                    // on refresh; every other failure type goes to onError.
                    if (type == DataFailType.DATA_EMPTY) {
                        if (isRefresh) {
                            comments.clear();
                        }
                        if (comments.size() >= pageSize) {
                            listener.onNoMoreData();
                        } else {
                            listener.onNoData();
                        }
                    } else {
                        listener.onError();
                    }

                }

            }, 0, UserHelper.getUserPassport(context), offset, pageSize);
        }
    }


    /**
     * The presenter calls these to tell the view what a reply meant. A short page from loadMore
     * fires onGetListDataBack and then onNoMoreData, in that order.
     */
    public interface OnRefreshViewEvent {
        public void onGetListDataBack(List<GoodsComment> entities);

        public void onRefreshListData(List<GoodsComment> entities);

        public void onError();

        public void onNoMoreData();

        public void onNoData();
    }
}
