/*
 * Shows a ranking for the current question box: onCreate sets up the views and starts a single
 * request, whose result is filtered, sorted and bound to a RecyclerView adapter that reads the
 * shared items list. The request is held in a CompositeSubscription that is cleared in onDestroy,
 * so a response arriving after the screen closes is not delivered. The box id comes from stored
 * preferences, and the user's own place is found in the sorted list.
 */
package com.lorlanex.android.tiku.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.response.BrushRankRes;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home page's "challenge" feature: the practice ranking of the current question box (the
 * first box of the picked exam). Users are ranked by questions answered, then by right answers;
 * the header shows the signed-in user's place.
 */
public class NewBrushRankActivity extends BaseActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<BrushRankRes.RankItem> items = new ArrayList<>();
    private RankAdapter adapter;
    private TextView myRankView;
    private TextView emptyView;

    /**
     * A null activity is ignored instead of throwing.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, NewBrushRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_brush_rank);
        findViewById(R.id.tv_arrow_title).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_middle_title)).setText(R.string.brush_rank_title);
        myRankView = findViewById(R.id.tv_my_rank);
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rank_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RankAdapter();
        list.setAdapter(adapter);
        loadRank();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    /**
     * Uses the first box stored for the picked second-level category. No category, no boxes, or a
     * first box without an id all give 0, which is still sent with the request.
     */
    private long currentBoxId() {
        String secondCategory = EduPrefStore.getInstance().getSecondCategoryStr(this);
        if (secondCategory.isEmpty()) {
            return 0;
        }
        List<QuestionBox> boxes = EduPrefStore.getInstance().getQuestionBoxes(this, Integer.parseInt(secondCategory));
        return boxes.isEmpty() || boxes.get(0).getId() == null ? 0 : boxes.get(0).getId();
    }

    private void loadRank() {
        showLoading();
        // The request runs on the io scheduler and its callbacks on the main thread, because they
        // update views.
        subscriptions.add(ApiFactory.getInstance().getTikuApi()
                .getBrushRank(UserHelper.getAuthorization(), currentBoxId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BrushRankRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error shows the error text in the empty view, and the list keeps
                        // whatever it already held.
                        dismissLoading();
                        showEmpty(getString(R.string.brush_rank_error));
                    }

                    @Override
                    public void onNext(BrushRankRes res) {
                        dismissLoading();
                        // A null response shows the generic error text, and an unsuccessful one
                        // shows the server's own message.
                        if (res == null || !res.isSuccessful()) {
                            showEmpty(res == null ? getString(R.string.brush_rank_error) : res.getMessage());
                        } else {
                            bindRank(res.data);
                        }
                    }
                }));
    }

    private void showEmpty(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Users with no answered questions are dropped before sorting, so they never take a place; a
     * null list leaves the ranking empty.
     */
    private void bindRank(List<BrushRankRes.RankItem> data) {
        items.clear();
        if (data != null) {
            for (BrushRankRes.RankItem item : data) {
                if (item.answerCount > 0) {
                    items.add(item);
                }
            }
        }
        // More answers come first, and on a tie more right answers come first: (30,20), (30,25),
        // (40,10) sort as (40,10), (30,25), (30,20). Entries equal on both keys keep their server
        // order, because Collections.sort is stable.
        Collections.sort(items, (a, b) -> a.answerCount != b.answerCount
                ? Integer.compare(b.answerCount, a.answerCount)
                : Integer.compare(b.rightCount, a.rightCount));
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            showEmpty(getString(R.string.brush_rank_empty));
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The place is the 1-based index of the signed-in user in the sorted list. It is 0 when
        // there is no user id or the user is not listed, and 0 shows the no-rank text.
        Long uid = UserHelper.getUserId(this);
        int place = 0;
        for (int i = 0; uid != null && i < items.size(); i++) {
            if (items.get(i).uid == uid) {
                place = i + 1;
                break;
            }
        }
        myRankView.setText(place > 0 ? getString(R.string.brush_rank_mine, place)
                : getString(R.string.brush_rank_mine_none));
    }

    /** Rows: place, nickname, questions answered. */
    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView place;
            final TextView name;
            final TextView count;

            Holder(View itemView) {
                super(itemView);
                place = itemView.findViewById(R.id.tv_rank_place);
                name = itemView.findViewById(R.id.tv_rank_name);
                count = itemView.findViewById(R.id.tv_rank_count);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_brush_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            BrushRankRes.RankItem item = items.get(position);
            // The displayed place is position + 1, which matches the place bindRank computes for
            // the user.
            holder.place.setText(String.valueOf(position + 1));
            holder.name.setText(item.nickName);
            holder.count.setText(getString(R.string.brush_rank_count, item.answerCount));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
