/*
 * Displays a team notice in a single dialog that is created lazily and pinned near the top of the
 * screen. setPresenter links the presenter and attaches this view to it. The presenter then calls
 * isShow, showTeam and dismissTeam to run its queue. showTeam binds the texts, the optional button
 * and the colour style of a TeamInfo, then shows the dialog. Taps on the button or the dialog body
 * post an OpenActionEvent on the default EventBus. destroy detaches from the presenter and
 * discards the dialog.
 */
package com.zaltenex.edu.module.team.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.module.activity.message.OpenActionEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.ghost.widget.dialog.DialogExt;
import com.zaltenex.interactive.TeamInfo;

import de.greenrobot.event.EventBus;

public class TeamView implements TeamContract.View {

    private Context context;
    private TeamContract.Presenter presenter;
    private TeamDialog dialog;

    //屏幕方向
    private ScreenOrientation orientation;

    public TeamView(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(TeamContract.Presenter presenter) {
        this.presenter = presenter;
        // Wires both directions, so this must run before destroy, which calls back into the
        // presenter.
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();
        // Dropping the dialog means a later showTeam builds a fresh one.
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void dismissTeam() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        // The presenter checks this to decide whether a new notice waits in its queue or is shown
        // at once.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void setScreenOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
        if (dialog != null) {
            dialog.updateOrientation(orientation);
        }
    }

    @Override
    public void showTeam(TeamInfo teamInfo) {
        // The dialog is reused for every notice; only its bound content changes.
        if (dialog == null) {
            dialog = new TeamDialog(context);
            dialog.updateOrientation(orientation);
        }

        dialog.bindTeamInfo(teamInfo);

        dialog.show();
        // A tap outside closes the notice early, but the presenter's six-second timer still
        // decides when the next one appears.
        dialog.setCanceledOnTouchOutside(true);
    }

    private class TeamDialog extends DialogExt {

        private TextView nameTextView;
        private TextView titleTextView;
        private TextView subtitleTextView;
        private TextView teamButton;
        private Context context;
        private View rootView;

        private TeamInfo teamInfo;

        public TeamDialog(Context mContext) {
            super(mContext);
            this.context = mContext;
            initViews();
        }

        private void initViews() {
            setContentView(R.layout.lc_dlg_team);

            // Top-left gravity makes the margins set in updateOrientation offsets from that
            // corner.
            setGravity(Gravity.TOP | Gravity.LEFT);

            nameTextView = (TextView) findViewById(R.id.nameTv);
            titleTextView = (TextView) findViewById(R.id.titleTv);
            subtitleTextView = (TextView) findViewById(R.id.subTitleTv);
            teamButton = (TextView) findViewById(R.id.teamBtn);
            // The button stays hidden until bindTeamInfo finds at least one button.
            teamButton.setVisibility(View.GONE);
            teamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first button's action is used.
                    if (teamInfo != null && teamInfo.getButtons() != null && teamInfo.getButtons().size() > 0) {
                        EventBus.getDefault().post(new OpenActionEvent(teamInfo.getButtons().get(0).getAction()));
                    }
                }
            });

            rootView = findViewById(R.id.rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body tap does nothing when the default action is empty.
                    if (teamInfo != null && !StringUtils.isEmpty(teamInfo.getDefaultAction())) {
                        EventBus.getDefault().post(new OpenActionEvent(teamInfo.getDefaultAction()));
                    }
                }
            });

            getWindow().setWindowAnimations(R.style.teamAnim);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        public void show() {
            super.show();
        }

        public void updateOrientation(ScreenOrientation orientation) {
            if (orientation == ScreenOrientation.Portrait) {
                // Portrait puts the dialog 12 dp from the top and 12 dp plus PORTRAIT_OFFSET_X
                // from the left edge.
                int vip = DisplayUtils.dp2px(context, (float) 12);
                setMarginLeft(vip + ViewLayout.PORTRAIT_OFFSET_X);
                setMarginTop(vip);
            } else {
                int vip = DisplayUtils.dp2px(context, (float) 12);
                // Any other orientation, null included, starts the dialog 40 dp left of the
                // screen's centre; e.g. SCREEN_WIDTH 1920 with 40 dp as 80 px gives a left margin
                // of 880.
                setMarginLeft(ViewLayout.SCREEN_WIDTH / 2 - DisplayUtils.dp2px(context, (float) 40));
                setMarginTop(vip);
            }
        }

        public void bindTeamInfo(TeamInfo teamInfo) {
            this.teamInfo = teamInfo;
            // A null TeamInfo leaves the old texts on screen but clears the stored info, so both
            // tap handlers then do nothing.
            if (teamInfo != null) {
                nameTextView.setText(teamInfo.getDesc());
                titleTextView.setText(teamInfo.getTitle());
                subtitleTextView.setText(teamInfo.getSubtitle());
                // With a button, the name is narrowed to 170 dp to make room for it; without one
                // it gets 220 dp.
                if (teamInfo.getButtons() != null && teamInfo.getButtons().size() > 0) {
                    teamButton.setText(teamInfo.getButtons().get(0).getTitle());
                    teamButton.setVisibility(View.VISIBLE);
                    nameTextView.setWidth(DisplayUtils.dp2px(getContext(), 170));

                } else {
                    teamButton.setVisibility(View.GONE);
                    nameTextView.setWidth(DisplayUtils.dp2px(getContext(), 220));
                }

                // Style 0 selects the red scheme; every other value selects the blue one.
                if (teamInfo.getStyle() == 0) {
                    rootView.setBackgroundResource(R.drawable.lc_team_bg);
                    teamButton.setTextColor(getContext().getResources().getColor(R.color.lc_red));
                } else {
                    rootView.setBackgroundResource(R.drawable.lc_team_bg1);
                    teamButton.setTextColor(getContext().getResources().getColor(R.color.lc_blue));
                }
            }
        }

        public void release() {

        }
    }
}
