/*
 * Hosts the main screen. A radio-group tab bar switches between the home feed and the mine page,
 * and each page fragment is kept once created and shown or hidden under a tag from pageTag.
 * onCreate wires the tabs, picks the start tab from the intent and attaches HomeActivityPresenter.
 * It then asks the presenter for live lessons and, for a signed-in user, gift and pop-up data.
 * These answers return through onGetLiveData and onGetNewGiftAndPopMsgModel. onCreate also starts
 * the upgrade check, which onDestroy unregisters along with detaching the presenter.
 */
package com.lorlanex.android.tiku.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.newgift.entity.GiftEntranceInfo;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.frg.MineFragment;
import com.lorlanex.android.tiku.net.download.UpgradePolicy;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.util.Collections;
import java.util.List;

/**
 * The main screen and the launcher: its pages (the home feed, the mine page) under a tab bar,
 * the live lesson on now, and at start the user's pop-up messages and the new-user gift entrance.
 */
public class HomeActivity extends BaseActivity implements IHomeActivityContract.IHomeActivityMvpView {

    /**
     * Values of the ActUtils.EXTRA_HOME_TAB extra. Any value other than TAB_MINE selects the home
     * tab.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MINE = 1;

    private HomeActivityPresenter<IHomeActivityContract.IHomeActivityMvpView> presenter;
    private TextView liveBar;
    private TextView giftEntrance;
    private UpgradePolicy upgradePolicy;

    /** Brings the main screen to the front, from any context, closing the screens above it. */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets a non-Activity context start it; CLEAR_TOP removes the screens above an
        // existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        liveBar = findViewById(R.id.home_live_bar);
        giftEntrance = findViewById(R.id.home_gift_entrance);
        ((RadioGroup) findViewById(R.id.home_tabs)).setOnCheckedChangeListener(
                (group, checkedId) -> showPage(checkedId == R.id.home_tab_mine ? TAB_MINE : TAB_HOME));
        // The tab is read from the launch intent, and a missing extra means home.
        selectTab(getIntent().getIntExtra(ActUtils.EXTRA_HOME_TAB, TAB_HOME));

        presenter = new HomeActivityPresenter<>(ApiFactory.getInstance().getServerApi(),
                DataApiFactory.getInstance().getOtherjApi(), DataApiFactory.getInstance().getMsgCenterApi());
        presenter.onAttach(this);
        presenter.getFreeLiveClassRes(TikuApp.appId, "1");
        User user = UserHelper.getUser(this);
        // Gift and pop-up messages are asked for per user id, so a guest skips that request.
        if (user != null) {
            presenter.getNewGiftAndPopMeg(TikuApp.appId, user.getId());
        }
        // The upgrade check gets the page container view and is unregistered in onDestroy.
        upgradePolicy = UpgradePolicy.create(this, findViewById(R.id.home_page_container));
        upgradePolicy.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying the tab extra changes tabs; a plain start keeps the current
        // page.
        if (intent.hasExtra(ActUtils.EXTRA_HOME_TAB)) {
            selectTab(intent.getIntExtra(ActUtils.EXTRA_HOME_TAB, TAB_HOME));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on top: the home feed opens the sale page it kept while another screen was on top.
        Fragment home = getSupportFragmentManager().findFragmentByTag(pageTag(TAB_HOME));
        // The instanceof test also passes over a null result when the home page was never created.
        if (home instanceof HomeFragmentV1) {
            ((HomeFragmentV1) home).showWechatSaleIfNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter and the upgrade check are released before the base class tears the
        // activity down.
        presenter.onDetach();
        upgradePolicy.unregister();
        super.onDestroy();
    }

    private void selectTab(int tab) {
        ((RadioGroup) findViewById(R.id.home_tabs))
                .check(tab == TAB_MINE ? R.id.home_tab_mine : R.id.home_tab_home);
    }

    /** Shows the page of the tab, creating it on first use and keeping the others. */
    private void showPage(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = pageTag(tab);
        Fragment page = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other fragment the manager holds is hidden, not only tab pages, so one page is
        // visible at a time.
        for (Fragment other : manager.getFragments()) {
            if (other != page) {
                transaction.hide(other);
            }
        }
        if (page == null) {
            page = createPage(tab);
            // The page is added under its tag so that later switches and onResume find it instead
            // of making a second one.
            transaction.add(R.id.home_page_container, page, tag);
        } else {
            transaction.show(page);
        }
        // The commit runs at once, so the page exists when this returns. Allowing state loss lets
        // a tab switch go through even after state was saved, though that change is then not
        // restored.
        transaction.commitNowAllowingStateLoss();
    }

    private static String pageTag(int tab) {
        // For example, tab 1 gives home_page_1.
        return "home_page_" + tab;
    }

    /** The page of a tab: the home feed or the mine page. */
    private Fragment createPage(int tab) {
        return tab == TAB_MINE ? MineFragment.newInstance() : HomeFragmentV1.newInstance();
    }

    @Override
    public void onGetLiveData(FreeOnLiveCourseResponse response) {
        List<GoodsLiveDetailBean> lives = response.getData();
        long now = System.currentTimeMillis();
        // A null list counts as empty, which leaves the bar hidden.
        for (GoodsLiveDetailBean live : lives == null ? Collections.<GoodsLiveDetailBean>emptyList() : lives) {
            // The first lesson with start <= now < end is shown. Its times are compared with
            // System.currentTimeMillis, so they are treated as epoch milliseconds.
            if (live.startTime <= now && now < live.endTime) {
                liveBar.setText(getString(R.string.home_live_on, live.title));
                liveBar.setVisibility(View.VISIBLE);
                return;
            }
        }
        liveBar.setVisibility(View.GONE);
    }

    @Override
    public void onGetNewGiftAndPopMsgModel(NewGiftAndPopMsgModel model) {
        GiftEntranceInfo gift = model.getGiftEntranceInfo();
        // The entrance is only ever made visible here; without a gift to show it keeps its layout
        // visibility.
        if (gift != null && gift.isShow()) {
            giftEntrance.setText(gift.name);
            giftEntrance.setVisibility(View.VISIBLE);
            giftEntrance.setOnClickListener(v -> BrowseActivity.start(this, gift.url));
        }
        List<HQMessage> messages = model.getHqMessages();
        if (messages != null && !messages.isEmpty()) {
            // Only the first message is shown, in a dialog whose single button just closes it.
            HQMessage message = messages.get(0);
            new AlertDialog.Builder(this)
                    .setTitle(message.title)
                    .setMessage(message.summary)
                    .setPositiveButton(R.string.home_msg_ok, null)
                    .show();
        }
    }

    @Override
    public void onGetNewGiftAndPopMsgModelFailure(Throwable throwable) {
        // A failure is only logged and nothing on screen changes.
        YLog.error(this, "onGetNewGiftAndPopMsgModelFailure: ", throwable);
    }
}
