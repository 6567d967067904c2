package com.zaltenex.edu.module.ad.view;

import com.zaltenex.liveclass.Notice;

import java.util.List;

/** The ad dialog: the first of the class's ads, shown with the user's token. */
public interface AdContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        String getEduToken();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showAds(List<Notice> notices);
    }
}
