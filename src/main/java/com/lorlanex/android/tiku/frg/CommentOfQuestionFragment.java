/*
 * Shows a paged list of comments on questions, with pull-to-refresh and load-more. The fragment
 * owns the views and a static nested presenter that holds the loaded items and the paging window.
 * Each request goes through the presenter to QuestionDataLoader, and the reply comes back through
 * the OnRefreshViewEvent listener, which updates the adapter and the list's loading states. The
 * presenter is created once and outlives the view, so its list seeds a new adapter when the view
 * is rebuilt. Tapping an item marks it read, broadcasts that over EventBus and opens its first
 * question.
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
import com.lorlanex.android.tiku.activity.MyCommentActivity;
import com.lorlanex.android.tiku.activity.QuestionReadingActivity;
import com.lorlanex.android.tiku.adapter.CommentOfQuestionAdapter;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目点评页
 */
public class CommentOfQuestionFragment extends ViewPagerBaseFragment  {

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    View empty_view;

    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;


    /**
     * Created lazily in initPresenter and kept across view rebuilds, so its dataList and offset
     * carry over.
     */
    CommentPresenter presenter;

    /**
     * Holds its own copy of the items; the listener callbacks feed it the same pages that the
     * presenter adds to dataList.
     */
    CommentOfQuestionAdapter adapter;

    /**
     * Only the first call builds a presenter, so a rebuilt view reuses the loaded data instead of
     * starting empty.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter(getActivity());
            presenter.setListener(presenterListener);
        }
    }

    private void initViews() {
        // After an error the page acts as a retry button: it hides itself and resumes loading from
        // the current list size through requestComments.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mErrorPage.show(false);
                requestComments();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter = new CommentOfQuestionAdapter(getContext());
        // Copies any items the presenter already holds. This is empty on first creation, but after
        // a rebuild it restores the earlier list, and the request sent from onCreateView then asks
        // only for the next page, since loadMore starts at dataList.size().
        adapter.addItems(new ArrayList<>(presenter.dataList));
        adapter.setClickListener(itemClickListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(pullLoadListener);
        // The spinner is shown up front because onCreateView sends the first request right after
        // this.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
    }


    /**
     * Used for the first load and for retry. It always goes through loadMore, so it appends after
     * whatever the presenter holds. When offline it only shows a toast and sends nothing.
     */
    private void requestComments() {
        if (NetUtils.isNetConnected(getActivity())) {
            presenter.loadMore(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(com.android.tiku.health.R.string.no_net_please_check_net_connection));
        }
    }

    public static CommentOfQuestionFragment newInstance() {
        return new CommentOfQuestionFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_comment_not_remark, container, false);

        // Binding must come first, and initPresenter must run before initViews, which reads
        // presenter.dataList; reversing either order leaves null fields in use.
        ButterKnife.bind(this, view);
        initPresenter();
        initViews();
        // Set true before the request; every listener callback sets it back to false.
        setVisibleFlag(true);
        requestComments();
        return view;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The tag is read as an int adapter position, so a clicked view without an Integer tag
            // would throw here.
            int position = (int) v.getTag();
            QuestionComment questionComment= adapter.getItem(position);
            // Marks the item read only in the local object, then redraws the list so the change
            // shows.
            questionComment.is_read=1;
            //发消息通知点评已读
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_READ_QUESTION_COMMENT));
            adapter.notifyDataSetChanged();
            // Only the first topic's q_id is opened. With no obj_info or an empty topic_list, the
            // tap just marks the item read.
            if (questionComment.obj_info != null && questionComment.obj_info.topic_list != null && questionComment.obj_info.topic_list.size() > 0) {
                QuestionReadingActivity.start(getActivity(), new long[]{questionComment.obj_info.topic_list.get(0).q_id});
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    //------------------------下拉刷新------------------------------------

    private PullLoadMoreRecyclerView.PullLoadMoreListener pullLoadListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {
            if (NetUtils.isNetConnected(getActivity())) {

                presenter.refresh(CommentOfQuestionFragment.this);

            } else {
                ToastUtils.showLong(getActivity(), getString(com.android.tiku.health.R.string.no_net_please_check_net_connection));
                // When offline the spinner must be stopped here, because no reply will arrive to
                // stop it.
                mRecyclerView.setRefreshing(false);
            }
        }

        @Override
        public void onLoadMore() {

            if (NetUtils.isNetConnected(getActivity())) {

                presenter.loadMore(CommentOfQuestionFragment.this );

            } else {
                ToastUtils.showLong(getActivity(), getString(com.android.tiku.health.R.string.no_net_please_check_net_connection));
                // Likewise ends the load-more state, which no reply will end.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    };




    /**
     * Each callback clears the visible flag and stops the list's loading indicators. The
     * mRecyclerView null checks skip view work once the binding has been released, since unbind
     * sets these fields to null.
     */
    private OnRefreshViewEvent presenterListener = new OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<QuestionComment> list) {
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                adapter.clearData();
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                // Turns load-more back on, since onNoMoreData may have switched it off before this
                // refresh.
                mRecyclerView.setPushRefreshEnable(true);
                empty_view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNoMoreData() {
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                // Blocks further load-more pulls until a refresh re-enables them.
                mRecyclerView.setPushRefreshEnable(false);
            }
        }

        @Override
        public void onError() {
            setVisibleFlag(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
            mErrorPage.show(true);
        }

        @Override
        public void onGetListDataBack(List<QuestionComment> list) {
            setVisibleFlag(false);
            if(mRecyclerView!=null){
                // Appends, unlike onRefreshListData, which replaces the adapter contents.
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }

        @Override
        public void onNoData() {
            setVisibleFlag(false);
            // The empty view stays visible until a later refresh with data hides it.
            empty_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();
        }
    };

    public interface OnRefreshViewEvent {
        /*
         * 数据获取成功，刷新列表
         */
        void onRefreshListData(List<QuestionComment> lst);

        /*
         * 数据获取成功，更新加载更多列表
         */
        void onGetListDataBack(List<QuestionComment> lst);

        /*
         * 数据获取时发生错误
         */
        void onError();

        /*
         * 没有数据
         */
        void onNoData();

        /*
         * 没有更多数据
         */
        void onNoMoreData();
    }

    /**
     * Static, so it keeps no fragment reference and reaches the UI only through the listener.
     * dataList mirrors what has been loaded and sets the offset for the next loadMore.
     */
    public static class CommentPresenter {

        private Context context;
        private OnRefreshViewEvent listener;
        private List<QuestionComment> dataList = new ArrayList<>();
        /**
         * offset and pageSize are the window sent with the next request; refresh and loadMore set
         * them before fetchPage reads them.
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
            // offset still holds the list size at the last loadMore, so refresh reloads that many
            // items plus one more page from the start. The held list is cleared when the reply
            // arrives. Example: pages loaded at offsets 0 and 20 give offset 20, so pageSize
            // becomes 40 and 40 items are fetched from offset 0.
            pageSize = offset + 20;
            offset = 0;
            fetchPage(environment, false, true);
        }

        /**
         * Asks for the next 20 items after everything held. With 45 items loaded, offset becomes
         * 45 and items 45 to 64 are requested. It also resets pageSize, which refresh may have
         * enlarged.
         */
        public void loadMore(IEnvironment environment) {
            offset = dataList.size();
            pageSize = 20;
            fetchPage(environment, dataList.size() == 0, false);
        }

        private void fetchPage(final IEnvironment environment, boolean refreshTag, final boolean isRefresh) {
            QuestionDataLoader
                    .getInstance()
                    .loadCommentList(context, environment, new IBaseLoadHandler() {

                        @Override
                        public void onDataBack(Object object) {
                            // On refresh the old items are dropped only once a reply arrives, so a
                            // failed refresh, other than DATA_EMPTY, keeps them.
                            if (isRefresh) {
                                dataList.clear();
                            }
                            if (object != null) {
                                List<QuestionComment> list = (List<QuestionComment>) object;
                                if (list != null && list.size() > 0) {
                                    dataList.addAll(list);
                                    if (listener != null) {
                                        if (isRefresh) {
                                            listener.onRefreshListData((List<QuestionComment>) object);
                                        } else {
                                            listener.onGetListDataBack((List<QuestionComment>) object);

                                            // A page shorter than 20 is taken as the last one: 13
                                            // items are appended and then load-more is switched
                                            // off. Refreshes skip this check.
                                            if (list.size() < 20) {
                                                listener.onNoMoreData();
                                            }

                                        }
                                    }

                                } else {
                                    if (listener != null) {
                                        // An empty reply means the end when 20 or more items are
                                        // already held; otherwise the list is treated as empty.
                                        // After a refresh, dataList has just been cleared, so this
                                        // branch always leads to onNoData.
                                        if(dataList.size()>=20) {
                                            listener.onNoMoreData();
                                        }else{
                                            listener.onNoData();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDataFail(DataFailType type) {
                            // DATA_EMPTY is handled like an empty list reply; every other failure
                            // type shows the error page.
                            if (type == DataFailType.DATA_EMPTY) {
                                if (isRefresh) {
                                    dataList.clear();
                                }
                                if(dataList.size()>=20) {
                                    listener.onNoMoreData();
                                }else{
                                    listener.onNoData();
                                }
                            } else {
                                listener.onError();
                            }

                        }
                    }, -1L, 2, offset, pageSize,1);
        }
    }

    public void setOnCommentCountChangeListener(MyCommentActivity.OnCommentCountChangeListener listener) {

    }

    @Override
    protected String getPageTitle2() {
        return "题目点评页";
    }
}
