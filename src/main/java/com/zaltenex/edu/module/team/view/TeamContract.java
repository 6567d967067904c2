/*
 * Pairs a presenter that has only its lifecycle with a view that shows one team at a time and
 * dismisses it. The view reports through isShow whether a team is up and follows the screen
 * orientation.
 */
package com.zaltenex.edu.module.team.view;

import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.interactive.TeamInfo;

/** The team notices the teacher pushes, shown one at a time. */
public interface TeamContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showTeam(TeamInfo teamInfo);

        void dismissTeam();

        boolean isShow();

        void setScreenOrientation(ScreenOrientation orientation);
    }
}
