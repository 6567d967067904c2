/*
 * Deprecated base screen for paging through collected question solutions in a ViewPager, under a
 * CollectionHeader. onCreate inflates the layout and binds the views, then registers this activity
 * as the header's click listener and builds the settings menu popup. Subclasses supply
 * solutionWrappers, whose indexes must match the pager pages. Header taps close the screen, toggle
 * the collect state of the current question through CommonDataLoader, open a page-seek dialog, or
 * drop down the settings menu. AddOrDeleteCollectHandler writes server results back into
 * collectStatusMap and the header.
 */
package com.lorlanex.android.tiku.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.CollectPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.frg.PageSeekDialogFragment;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.DpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class BaseCollectionActivity extends BaseActivity implements CollectionHeader.OnViewClickListener{
    @BindView(R.id.header_solution)
    CollectionHeader headerSolution;
    @BindView(R.id.vp_solution)
    ViewPager vpSolution;

    private PopupWindow collectPopupWindow;
    protected PopupWindow menuPopupWindow;
    protected QuestionSettingMenuPopupWindow settingMenuPopup;
    /**
     * Indexed by ViewPager position; onMiddleLeftClick and the collect handler look up the current
     * page's question here.
     */
    protected List<SolutionWrapper> solutionWrappers = new ArrayList<>();
    /**
     * Local cache of collect state keyed by question id; a missing key counts as not collected.
     */
    protected Map<Long, Boolean> collectStatusMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        // Views must be bound before initCollection, which uses headerSolution.
        ButterKnife.bind(this);
        initCollection();
    }

    private void initCollection() {
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);
        setupSettingMenu();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onMiddleLeftClick(View v) {
        int currentPos = vpSolution.getCurrentItem();
        SolutionWrapper wrapper = solutionWrappers.get(currentPos);
        // Example: question 42 has no map entry, so isCollect is true and state 0 (add) is sent.
        // After success the map holds true, so the next tap sends state 1 (remove).
        boolean isCollect = !collectStatusMap.containsKey(wrapper.qId) || !collectStatusMap.get(wrapper.qId);
        //收藏状态：0-收藏，1-取消收藏
        int state = isCollect ? 0 : 1;
        // The handler keeps the state and qId of this tap, so the response updates the right
        // question even if the user has paged away.
        AddOrDeleteCollectHandler handler = new AddOrDeleteCollectHandler(state, wrapper.qId);
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this, EduPrefStore.getInstance().getToken(this),
                String.valueOf(wrapper.qId), String.valueOf(state), handler);
    }

    @Override
    public void onMiddleMiddleClick(View v) {

    }

    @Override
    public void onMiddleRightClick(View v) {
        PageSeekDialogFragment pageSeekDialogFragment = showPageSeekDialog();
        if(pageSeekDialogFragment != null){
            pageSeekDialogFragment.setListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onSeekTo(int page) {
                    // Ignores seek targets outside 0 to count-1, so setCurrentItem only gets valid
                    // pages.
                    if(page >= 0 && page < vpSolution.getAdapter().getCount()){
                        vpSolution.setCurrentItem(page);
                    }
                }
            });
        }
    }

    @Override
    public void onRightClick(View v) {
        if(solutionWrappers == null){
            return;
        }
        if(menuPopupWindow.isShowing()){
            menuPopupWindow.dismiss();
        }
        else{
            // Places the menu so its left edge sits 169dp from the screen's right edge. Example: a
            // 1080px-wide screen at density 3 gives an x offset of 1080 - 507 = 573.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            menuPopupWindow.showAsDropDown(headerSolution,
                    (int)(w-DpUtils.dp2px(getResources(),169)), 0);
            // Refreshes the menu's controls each time it opens.
            settingMenuPopup.render();
        }
    }

    /**
     * Shows a full-screen add/remove animation popup under the header that dismisses itself after
     * 700 ms.
     */
    private void showCollectPopup(int state) {
        CollectPopupWindow collectPopupView = new CollectPopupWindow(this);
        collectPopupView.setAddOrDelete(state);
        collectPopupWindow = new PopupWindow(collectPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Color.alpha(0) is 0, so the background is fully transparent; setting a background
        // drawable lets outside touches dismiss the popup.
        collectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectPopupWindow.setFocusable(true);
        collectPopupWindow.setOutsideTouchable(true);
        collectPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        collectPopupWindow.update();
        collectPopupWindow.showAsDropDown(headerSolution);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectPopupWindow.dismiss();
            }
        }, 700);
    }

    /**
     * Returns null when the pager has no adapter. It reuses a fragment already added under the
     * class-name tag, so repeated taps do not stack dialogs.
     */
    private PageSeekDialogFragment showPageSeekDialog() {
        if(vpSolution.getAdapter() == null){
            return null;
        }
        // Arguments are the page count, the current page, and the window x-centre of the header's
        // middle-right view.
        Bundle bundle = PageSeekDialogFragment.newArguments(vpSolution.getAdapter().getCount(), vpSolution.getCurrentItem(), getViewCenterX(headerSolution.getMiddleRightView()));
        PageSeekDialogFragment tag = (PageSeekDialogFragment)getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        if (null != tag){
            return tag;
        }else {
            tag = new PageSeekDialogFragment();
            tag.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(tag,PageSeekDialogFragment.class.getSimpleName());
            fragmentTransaction.commit();
            // Runs the commit at once so the fragment is attached before the caller sets its
            // listener.
            getSupportFragmentManager().executePendingTransactions();
            return tag;
        }
    }

    private void setupSettingMenu() {
        settingMenuPopup = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        settingMenuPopup.showRectifyBtn(true);
        // The collect option is hidden here because collecting is done from the header button.
        settingMenuPopup.hideCollectOption();
        menuPopupWindow = new PopupWindow(settingMenuPopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        menuPopupWindow.update();
    }

    /**
     * Day and night switches apply the theme, refresh, and post a CHANGETHEME message on EventBus
     * so other subscribers can follow. Font-size choices only refresh.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

        @Override
        public boolean getCollectStatus() {
            return false;
        }

        @Override
        public void onRadioButtonDayClick() {//切换白天模式
            applyTheme();
            refreshTheme(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onDisplayListCollectClick() {//试题收藏
        }

        @Override
        public void onDisplayListRectifyClick() {//试题纠错
        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean checked) {//自动跳题
        }

        @Override
        public void onDisplayListSizeBigClick() {//大号字体
            refreshTheme(false);
        }

        @Override
        public void onDisplayListSizeNormalClick() {//正常字体
            refreshTheme(false);
        }

        @Override
        public void onDisplayListSizeSmallClick() {//小号字体
            refreshTheme(false);
        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean checked) {//显示答案
        }

        @Override
        public void onRadioButtonNightClick() {//切换夜间模式
            applyTheme();
            refreshTheme(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }
    };

    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int addOrDelete;
        private long qId;

        public AddOrDeleteCollectHandler(int state, long qId) {
            addOrDelete = state;
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object obj) {
            // The loader result is cast to String and compared with "success" case-insensitively.
            // Any other string goes to onDataFail.
            if("success".equals(((String) obj).toLowerCase())){
                //显示收藏提示动画
                showCollectPopup(addOrDelete);
                // State 0 means add, so the question is now collected; state 1 stores false.
                collectStatusMap.put(qId, addOrDelete == 0);
                int index = vpSolution.getCurrentItem();
                SolutionWrapper wrapper = solutionWrappers.get(index);
                // The header icon is updated only if the current page still shows the question
                // this response is for.
                if(wrapper.qId == qId){
                    headerSolution.setCollect(collectStatusMap.get(qId));
                }
            }
            else{
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType type) {

        }
    }

    /**
     * Example: a view at window x 900 with a measured width of 120 returns 900 + 60 = 960.
     */
    public int getViewCenterX(View view){
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0] + view.getMeasuredWidth() / 2;
    }
}
