/*
 * Shows a pull-to-refresh, load-more list of course comments for one group id, fetched from
 * CommonDataLoader in pages of 20. The fragment owns the views and passes user gestures to the
 * nested CommentPresenter. The presenter tracks offset and page, keeps every comment fetched since
 * the last refresh, and reports results back through OnRefreshViewEvent callbacks, which update
 * the adapter and the footer state. The presenter is created once per fragment instance and
 * outlives view recreation, so onCreateView reseeds the adapter from its stored comments before
 * asking for the next page. The group id arrives through the newInstance arguments and survives
 * recreation through the saved state.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.adapter.CourseCommentAdapter;
import com.lorlanex.android.tiku.common.base.ScrollLayoutViewPagerFragment;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentFragment extends ScrollLayoutViewPagerFragment {
    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;

    CommentPresenter presenter;
    CourseCommentAdapter adapter;

    @BindView(R.id.no_data_view)
    View no_data_view;

    int groupId;

    /**
     * Gesture handlers. Without a connection each one shows a toast and stops its own spinner so
     * the list does not stay in a loading state. The presenter is left untouched, so a later pull
     * retries the same request.
     */
    private PullLoadMoreRecyclerView.PullLoadMoreListener pullLoadMoreListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.loadNextPage(CourseCommentFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }

        @Override
        public void onRefresh() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(CourseCommentFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setRefreshing(false);
            }
        }
    };

    /**
     * Presenter callbacks. Most of them check mRecyclerView because a response can arrive while
     * the bound view fields are not set.
     */
    private OnRefreshViewEvent refreshViewEvent = new OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<CourseComent.GoodsEvalsBean> tListData, int total) {
            if (mRecyclerView != null) {
                no_data_view.setVisibility(View.GONE);
                // A refresh returns every page from offset 0 in one batch, so the adapter is
                // emptied rather than appended to. Load-more is turned back on because
                // onNoMoreData may have switched it off.
                adapter.clearData();
                adapter.addItems(tListData);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPushRefreshEnable(true);

            }
        }

        @Override
        public void onNoData() {
            no_data_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void showLoadingDialog() {

        }

        @Override
        public void dismissLoadingDialog() {

        }

        @Override
        public void onGetListDataBack(List<CourseComent.GoodsEvalsBean> tListData, int total) {
            if (mRecyclerView != null) {
                no_data_view.setVisibility(View.GONE);
                adapter.addItems(tListData);
                adapter.notifyDataSetChanged();
                mRecyclerView.setPullLoadMoreCompleted();
            }
            // The total count is reported only on the paging path, not after a refresh.
            if (commentCountChangeListener !=null ){
                commentCountChangeListener.onCommentCountReturn(total);
            }
        }

        @Override
        public void onError() {
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
            no_data_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNoMoreData() {
            // Reached when a paging request returns fewer than 20 items, or an empty page arrives
            // after the first. Load-more stays disabled until a refresh turns it on again. The
            // toast is skipped on page 1, so a first fetch of 7 comments ends the list silently.
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                mRecyclerView.setPushRefreshEnable(false);
                if(presenter.getPage() > 1){
                    ToastUtils.showShort(getActivity(),"没有更多评论了");
                }
            }

        }

    };


    /**
     * Creates the presenter only once, so its page counter and stored comments persist when the
     * view is rebuilt. It must run before any gesture handler or loadData touches presenter.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter(getActivity(),groupId);
            presenter.setListener(refreshViewEvent);
        }

    }


    /**
     * Asks for the page after whatever the presenter already holds. When offline it clears the
     * refreshing spinner that onCreateView switched on just before.
     */
    private void loadData() {
        if (NetUtils.isNetConnected(getActivity())) {
           presenter.loadNextPage(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
            mRecyclerView.setRefreshing(false);
        }

    }

    /**
     * Optional: it may stay null, and each use checks for that.
     */
    OnCommentCountChangeListener commentCountChangeListener;
    public void setOnCommentCountChangeListener(OnCommentCountChangeListener comentCountChangeListener){
        this.commentCountChangeListener = comentCountChangeListener;
    }

    public interface OnCommentCountChangeListener{
        void onCommentCountReturn(int count);
    }

    /**
     * Lets the enclosing scroll layout ask whether the inner RecyclerView can still scroll in the
     * given direction (negative is up, positive is down). It reports false until the view is
     * bound.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        boolean result = false;
        if (mRecyclerView != null) {
            result = mRecyclerView.getRecyclerView().canScrollVertically(direction);
        }
        return result;
    }

    /**
     * Continues a fling handed down from the enclosing layout by smoothly scrolling the inner list
     * y pixels vertically.
     */
    @Override
    public void onFlingOver(int y, long duration) {
        if (mRecyclerView != null) {
            mRecyclerView.getRecyclerView().smoothScrollBy(0, y);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are emptied after groupId is read. A later onCreate finds no key and
        // takes groupId from the saved state.
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey("groupId")){
                groupId = getArguments().getInt("groupId");
                bundle.clear();
            }
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("groupId")) {
            groupId = savedInstanceState.getInt("groupId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate checks, which is how groupId comes back once the
        // arguments have been cleared.
        outState.putInt("groupId", groupId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_course_comment, container, false);
        ButterKnife.bind(this, view);
        adapter = new CourseCommentAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        initPresenter();
        // Reseeds the adapter with a copy of the presenter's comments, so items loaded before a
        // view rebuild reappear, and later adapter edits leave the presenter's list alone.
        adapter.addItems(new ArrayList<>(presenter.comments));
        mRecyclerView.setOnPullLoadMoreListener(pullLoadMoreListener);
        // The spinner is shown before loadData, which clears it again when offline.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();

        // Because the presenter keeps its page, a rebuilt view fetches the page after the ones
        // already shown instead of restarting at offset 0.
        loadData();
        return view;
    }

    /**
     * The key must match the one read in onCreate and written in onSaveInstanceState.
     */
    public static CourseCommentFragment newInstance(int groupId) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("groupId",groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the paging state apart from any view. The fields page, offset and pageSize together
     * define the next request. comments gathers every item returned since the last refresh.
     */
    public static class CommentPresenter {

        /**
         * Number of pages requested so far. It is raised before the response comes back, so a
         * failed request still counts.
         */
        private int page = 0;
        private int offset = 0;
        private int pageSize = 20;
        private List<CourseComent.GoodsEvalsBean> comments = new ArrayList<>();
        private OnRefreshViewEvent listener;
        private Context context;
        private int groupId;


        public CommentPresenter(Context context,int groupId) {
            this.context = context;
            this.groupId = groupId;
        }

        public int getPage(){
            return page;
        }

        public void refresh(final IEnvironment environment) {
            // reload every page fetched so far in a single request, the first page when none was
            page = Math.max(page, 1);
            // Example: after three pages, page is 3, so the request asks for offset 0 with size
            // 60.
            pageSize = page * 20;
            offset = 0;
            // Cleared because the refresh result is added back in full when it arrives.
            comments.clear();
            load(environment,false, true);
        }

        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        public void loadNextPage(final IEnvironment environment) {
            // The offset is taken from page before the increment. The first call asks for items 0
            // to 19 and sets page to 1; the second asks for items 20 to 39 and sets page to 2.
            offset = page * 20;
            pageSize = 20;
            page++;
            // showDialog is true only for a fetch into an empty list, and it only affects the
            // failure path.
            load(environment, comments.size() == 0, false);
        }
        private void load(final IEnvironment environment, boolean showDialog, boolean isRefresh) {
            CommonDataLoader.getInstance().getCourseComments(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object data) {
                    if (data != null) {
                        CourseComent view = (CourseComent) data;
                        if (view.goodsEvals != null && view.goodsEvals.size() > 0) {
                            // Items are appended for both refresh and paging. A refresh emptied
                            // the list beforehand, so afterwards it holds exactly the returned
                            // batch.
                            comments.addAll(view.goodsEvals);
                            if (listener != null) {
                                if (isRefresh) {
                                    listener.onRefreshListData(view.goodsEvals,view.total);
                                } else {
                                    listener.onGetListDataBack(view.goodsEvals,view.total);
                                    // A short page ends the list: with 20 per page, 13 items means
                                    // nothing lies beyond. This check runs only for paging, never
                                    // after a refresh.
                                    if(view.goodsEvals.size()<20){
                                        listener.onNoMoreData();
                                    }
                                }
                            }
                        }else {
                            if(listener !=null){
                                // An empty result after page 1 means the end of the list. On the
                                // first page it means there is no data.
                                if(page > 1){
                                    listener.onNoMoreData();
                                }else{
                                    listener.onNoData();
                                }
                            }
                        }

                    }
                }

                @Override
                public void onDataFail(DataFailType failResultType) {
                    LogUtils.e(this, failResultType.toString());
                    // On failure a set listener gets onError. When the request started from an
                    // empty list, dismissLoadingDialog is called first.
                    if (listener != null && showDialog) {
                        listener.dismissLoadingDialog();
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }, groupId,offset,pageSize);

        }


    }

    /**
     * Callbacks the presenter sends to the fragment, all raised from the data loader's result
     * handlers in load.
     */
    public interface OnRefreshViewEvent {
        void onRefreshListData(List<CourseComent.GoodsEvalsBean> tListData,int totalSize);
        void onNoData();
        void showLoadingDialog();
        void dismissLoadingDialog();
        void onGetListDataBack(List<CourseComent.GoodsEvalsBean> tListData,int totalSize);
        void onError();
        void onNoMoreData();

    }
}
