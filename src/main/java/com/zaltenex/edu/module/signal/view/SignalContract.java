/*
 * Pairs a presenter that has only its lifecycle with a view that takes each new signal level
 * through updateLevel.
 */
package com.zaltenex.edu.module.signal.view;

import com.zaltenex.edu.module.signal.model.SignalLevel;

/** The warning shown while the network is bad. */
public interface SignalContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void updateLevel(SignalLevel level);
    }
}
