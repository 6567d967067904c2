/*
 * Shows a paged list of comments for the group id passed to newInstance. onCreateView binds the
 * views, creates the adapter and presenter, and starts loading the first page. The presenter
 * fetches pages through CommonDataLoader, and its handler calls back into the anonymous
 * OnRefreshViewEvent, which updates the adapter, the indicators and the no-data view. Gestures
 * reach the presenter through the PullLoadMoreListener, which calls reload or loadNextPage. The
 * presenter holds the page counter and the list of loaded comments that these paths share.
 */
package com.android.tiku.architect.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.CourseCommentAdapter;
import com.android.tiku.architect.common.base.ScrollLayoutViewPagerFragment;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.model.CourseComent;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.ui.pullrefreshlist.PullLoadMoreRecyclerView;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentFragment extends ScrollLayoutViewPagerFragment {

    @Bind(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;

    @Bind(R.id.no_data_view)
    View no_data_view;

    CourseCommentAdapter adapter;

    int groupId;

    CommentPresenter presenter;

    /**
     * Only onLoadMoreSuccess notifies it, passing the total from the server.
     */
    OnCommentCountChangeListener commentCountListener;

    private PullLoadMoreRecyclerView.PullLoadMoreListener loadMoreListener = new CourseCommentFragment$1(this);

    private OnRefreshViewEvent refreshListener = new CourseCommentFragment$2(this);


    public void setCommentCountChangeListener(OnCommentCountChangeListener listener) {
        commentCountListener = listener;
    }

    public interface OnCommentCountChangeListener {
        void onCommentCountChanged(int count);
    }

    @Override
    public boolean canScroll(int direction) {
        // Reports false while the list view is not bound.
        return mRecyclerView != null && mRecyclerView.getRecyclerView().canScrollVertically
            (direction);
    }

    @Override
    public void scrollBy(int dis, long duration) {
        if (mRecyclerView != null) {
            mRecyclerView.getRecyclerView().a(0, dis);
        }
    }

    public static CourseCommentFragment newInstance(int groupId) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle(1);
        // This key must match the one read back in onCreateView.
        bundle.putInt("groupId", groupId);
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle
        savedInstanceState) {
        groupId = j().getInt("groupId");
        View view = inflater.inflate(R.layout.frg_course_comment, container, false);
        // Binding has to come first, because the lines below use mRecyclerView.
        ButterKnife.bind(this, view);
        adapter = new CourseCommentAdapter(l());
        mRecyclerView.setAdapter(adapter);
        // The presenter must exist before the listener is set and loadComments runs, since both
        // use it.
        initPresenter();

        mRecyclerView.setOnPullLoadMoreListener(loadMoreListener);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.startRefresh();
        // With a new presenter, this requests 20 items from offset 0.
        loadComments();
        return view;
    }

    private void initPresenter() {
        // An existing presenter is kept, so a recreated view continues with its page counter,
        // loaded list and group id.
        if (presenter == null) {
            presenter = new CommentPresenter(l(), groupId);
            presenter.setRefreshEvent(refreshListener);
        }
    }

    private void loadComments() {
        if (NetUtils.isNetworkConnected(l())) {
            presenter.loadNextPage(CourseCommentFragment.this);
        } else {
            // No request is made offline, so no presenter event follows.
            ToastUtils.showWarning(l(), a_(R.string.no_net_please_check_net_connection));
        }
    }

    public static class CommentPresenter {

        private Context context;
        private int groupId;

        /**
         * The handler appends every received item here; reload clears it. Whether it is empty
         * decides the flag that loadNextPage passes.
         */
        List<CourseComent.GoodsEvalsBean> comments = new ArrayList<>();
        /**
         * Number of pages requested so far; each loadNextPage increments it before requesting.
         */
        int page = 0;
        private int offset = 0;
        private static final int DEFAULT_PAGE_SIZE = 20;
        private int pageSize = DEFAULT_PAGE_SIZE;

        OnRefreshViewEvent refreshEvent;

        public CommentPresenter(Context context, int groupId) {
            this.context = context;
            this.groupId = groupId;
        }

        public int getPage() {
            return page;
        }

        public void setRefreshEvent(OnRefreshViewEvent event) {
            this.refreshEvent = event;
        }

        public void loadNextPage(IEnvironment environment) {
            // The offset is taken before the increment: page 0 gives offset 0 and leaves page at
            // 1, and page 2 gives offset 40 and leaves page at 3.
            offset = page * DEFAULT_PAGE_SIZE;
            pageSize = DEFAULT_PAGE_SIZE;
            page++;
            loadData(environment, comments.size() == 0, false);
        }

        public void reload(IEnvironment environment) {
            // fetch everything loaded so far again in one request, the first page when none was
            pageSize = Math.max(page, 1) * DEFAULT_PAGE_SIZE;
            // After three pages, this asks for 60 items from offset 0 and leaves page at 0.
            page = 0;
            offset = page * DEFAULT_PAGE_SIZE;
            comments.clear();
            loadData(environment, false, true);
        }

        private void loadData(IEnvironment environment, final boolean refresh, final boolean
            reload) {
            CommonDataLoader.getInstance().loadCourseComments(context, environment,
                new CourseCommentFragment$CommentPresenter$1(this, reload, refresh), groupId, offset, pageSize);

        }
    }

    /**
     * Callbacks through which the presenter's handler reports each load outcome to the view.
     */
    public interface OnRefreshViewEvent {

        void onEmpty();

        void onRefreshSuccess(List<CourseComent.GoodsEvalsBean> comments, int count);

        void onLoadMoreSuccess(List<CourseComent.GoodsEvalsBean> comments, int count);

        void onNoData();

        void onLoadFail();

        void onNoMoreData();
    }

}
