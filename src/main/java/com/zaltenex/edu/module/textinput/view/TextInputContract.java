package com.zaltenex.edu.module.textinput.view;

import android.content.Context;

import com.zaltenex.edu.component.viewstate.model.PortraitPage;

/** The portrait text input: opens for a page with its draft, unless the teacher has closed the chat. */
public interface TextInputContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void showView(PortraitPage page, String text);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        Context getContext();

        void showView(PortraitPage page, String text);
    }
}
