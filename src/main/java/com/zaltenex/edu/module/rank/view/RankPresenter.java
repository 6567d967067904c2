package com.zaltenex.edu.module.rank.view;

import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.rank.message.RankListSwitchEvent;
import com.zaltenex.edu.module.rank.message.RankListUpdateEvent;
import com.zaltenex.edu.module.rank.message.ShowRankListEvent;
import com.zaltenex.edu.module.rank.model.RankItem;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the rank list when asked (the rank button, or the teacher switching it on), follows each
 * new list and hides it when the teacher switches it off or the class ends.
 */
public class RankPresenter extends EventPresenter implements RankContract.Presenter {
    private RankComponent rankComponent;
    private RankContract.View view;

    public RankPresenter(RankComponent rankComponent) {
        this.rankComponent = rankComponent;
    }

    @Override
    public void attachView(RankContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void onEventMainThread(ShowRankListEvent event) {
        if (view != null) {
            view.setRankList(parse(rankComponent.getRankListData()));
            view.showView();
        }
    }

    public void onEventMainThread(RankListUpdateEvent event) {
        if (view != null) {
            view.setRankList(parse(event.getRankList()));
        }
    }

    public void onEventMainThread(RankListSwitchEvent event) {
        if (view != null && !event.getSwitchOn()) {
            view.hideView();
        }
    }

    /** The list as sent, a JSON array of {"name", "score"}; empty before the first list comes. */
    private static List<RankItem> parse(String data) {
        RankItem[] items = new Gson().fromJson(data, RankItem[].class);
        return items == null ? Collections.<RankItem>emptyList() : Arrays.asList(items);
    }
}
