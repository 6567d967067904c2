package com.zaltenex.edu.module.rank.view;

import com.zaltenex.edu.module.rank.model.RankItem;

import java.util.List;

/** The rank list the teacher switches on: each entry's place, name and score, in the order sent. */
public interface RankContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void setRankList(List<RankItem> items);

        void showView();

        void hideView();
    }
}
