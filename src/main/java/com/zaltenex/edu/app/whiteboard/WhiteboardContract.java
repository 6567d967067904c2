/*
 * Pairs the whiteboard app's presenter, which holds the WhiteboardService and its login, with a
 * view that shows loading or a login failure and reports its slot.
 */
package com.zaltenex.edu.app.whiteboard;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.whiteboard.WhiteboardService;

/** The teacher's whiteboard. */
public interface WhiteboardContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        WhiteboardService getWhiteboardService();

        /** Logs in to the whiteboard again after a failed login. */
        void loginWhiteboardService();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void beginApp();

        void endApp();

        void showLoading();

        void hideLoading();

        void showLoginFail();

        AppSlot getAppSlot();
    }
}
