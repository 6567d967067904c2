/*
 * Shows a product's group-purchase activity as a card: a header count, an auto-scrolling looping
 * pager whose pages each hold one or two group entries, and an invite line, or a no-data group
 * when there is nothing to show. bindGroupInfo is the entry point; it prefers the ongoing list,
 * then the finished list, and hands it to showGroupList, which pairs entries into pages and
 * installs one of two adapters. The ongoing adapter runs a one-second CountDownTimer that
 * refreshes the visible page's remaining-time text. When an entry expires, the timer calls
 * removePurchaseInfo, which edits the shared ongoing list and rebuilds the pages, falling back to
 * finished entries once none remain. showGroupList cancels the current adapter's timer through
 * stopCountDown before setting a new adapter, and release does the same for the owner.
 */
package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.edu24.data.server.goodsdetail.entity.GoodsPintuanGroupInfo;
import com.edu24.data.server.goodsdetail.entity.GroupPurchaseInfo;
import com.zaltenex.newclass.mall.R;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter;
import com.lorlanex.android.platform.widgets.viewpager.LoopViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GoodsGroupPurchaseInfoView extends ConstraintLayout {
    /**
     * Set only by the three-argument constructor; the other two leave it null, and bindHistoryItem
     * then falls back to the container's context for Glide.
     */
    private Context context;
    private TextView groupNumberText;
    private TextView inviteNumberText;
    private LoopViewPager viewPager;
    private Group noDataGroup;
    /**
     * Current adapter, either GroupPurchaseAdapter or HistoryGroupPurchaseAdapter; stopCountDown
     * and removePurchaseInfo check its type to know whether a timer and ongoing pages exist.
     */
    private LoopPagerAdapter pagerAdapter;
    /**
     * These lists are stored only by a bind with a positive count and showResultViewAsFirst false;
     * a bind that takes the no-data branch leaves them as they were.
     */
    private List<GroupPurchaseInfo> buyOrderGroupList;
    /**
     * removePurchaseInfo removes expired entries from this same list object in place.
     */
    private List<GroupPurchaseInfo> onBuyOrderGroupList;
    private List<GroupPurchaseInfo> finishBuyOrderGroupList;
    /**
     * Clamped to zero or more in bindGroupInfo and shown in the header text.
     */
    private int purchaseCount;
    /**
     * Receives taps on page entries; when null, taps are only tracked.
     */
    private ViewEventListener listener;

    public GoodsGroupPurchaseInfoView(Context context) {
        super(context);
        initView();
    }

    public GoodsGroupPurchaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsGroupPurchaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookups below search its children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mall_goods_detail_layout_group_purchase_view, this, true);
        groupNumberText = rootView.findViewById(R.id.text_group_number);
        inviteNumberText = rootView.findViewById(R.id.text_invite_number);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The same delay is applied again in showGroupList each time a new adapter is set.
        viewPager.setChangeDelay(3200);
        noDataGroup = rootView.findViewById(R.id.no_data_group);
        inviteNumberText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PinTuanRuleDialog dialog = new PinTuanRuleDialog(getContext());
                dialog.release();
                // Reports the click to the Sensors Data auto-tracker, as each click handler in
                // this view does after its own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Switches to the no-data state and shows the invite line with one fewer than purchaseNum,
     * e.g. 3 gives 2, the same minus-one rule bindGroupInfo applies.
     */
    public void setPinTuanSuccess(int purchaseNum) {
        showContent(false);
        inviteNumberText.setText(getContext().getString(R.string.mall_pin_tuan_invite_number, purchaseNum - 1));
    }

    public void setViewEventListener(ViewEventListener listener) {
        this.listener = listener;
    }

    /**
     * pauseAutoScroll and resumeAutoScroll only toggle the pager's auto scroll; the countdown
     * timer keeps running.
     */
    public void pauseAutoScroll() {
        if (viewPager != null) {
            viewPager.setAutoScrollEnabled(false);
        }
    }

    public void resumeAutoScroll() {
        if (viewPager == null) {
            return;
        }

        if (viewPager != null) {
            viewPager.setAutoScrollEnabled(true);
        }
    }

    /**
     * A positive limit count overrides inviteNumber. A count of zero, or showResultViewAsFirst,
     * goes straight to the no-data state without storing the lists. Otherwise ongoing entries win
     * over finished ones, and finished ones are shown in result mode. Any exception while binding
     * hides the whole view.
     */
    public void bindGroupInfo(GoodsPintuanGroupInfo pintuanGroupInfo, boolean showResultViewAsFirst, int inviteNumber) {
        if (pintuanGroupInfo == null) return;
        try {
            if (pintuanGroupInfo.getLimitCount() > 0) {
                inviteNumber = pintuanGroupInfo.getLimitCount();
            }
            // Negative counts become zero, so they take the no-data branch below.
            purchaseCount = Math.max(pintuanGroupInfo.getCount(), 0);
            if (purchaseCount == 0 || showResultViewAsFirst) {
                showContent(false);
            } else {
                showContent(true);
                buyOrderGroupList = pintuanGroupInfo.getBuyOrderGroupList();
                onBuyOrderGroupList = pintuanGroupInfo.getOnBuyOrderGroupList();
                finishBuyOrderGroupList = pintuanGroupInfo.getFinishBuyOrderGroupList();
                boolean isShowResult = false;
                if (onBuyOrderGroupList != null && onBuyOrderGroupList.size() > 0) {
                    showGroupList(onBuyOrderGroupList, isShowResult);
                } else if (finishBuyOrderGroupList != null && finishBuyOrderGroupList.size() > 0) {
                    isShowResult = true;
                    showGroupList(finishBuyOrderGroupList, isShowResult);
                } else {
                    showContent(false);
                }
            }
            // Runs on every branch: with a limit count of 5 the invite text receives 4.
            inviteNumberText.setText(getContext().getString(R.string.mall_pin_tuan_invite_number, inviteNumber - 1));
        } catch (Exception e) {
            setVisibility(GONE);
        }
    }

    /**
     * Toggles between content (header and pager) and the no-data group; the invite text is not
     * touched here.
     */
    private void showContent(boolean show) {
        if (show) {
            groupNumberText.setVisibility(VISIBLE);
            noDataGroup.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
        } else {
            groupNumberText.setVisibility(GONE);
            noDataGroup.setVisibility(VISIBLE);
            viewPager.setVisibility(GONE);
        }
    }

    /**
     * Pairs entries into pages of one or two and installs the matching adapter. In ongoing mode,
     * expired entries are skipped and counted. In result mode every entry is kept, and null
     * entries are kept in both modes.
     */
    private void showGroupList(List<GroupPurchaseInfo> groupPurchaseInfoList, boolean isResult) {
        if (groupPurchaseInfoList == null || groupPurchaseInfoList.size() <= 0) {
            showContent(false);
            return;
        }
        // Only a capacity hint; the real page count comes from the loop below.
        int listCount = groupPurchaseInfoList.size() / 2 + 1;
        List<List<GroupPurchaseInfo>> infoList = new ArrayList<List<GroupPurchaseInfo>>(listCount);
        int outOfRangeNumber = 0;
        int tempCount = 0;
        if (groupPurchaseInfoList.size() > 10) {//最多显示10条动态
            tempCount = 10;
        } else {
            tempCount = groupPurchaseInfoList.size();
        }
        // The outer index starts a page only from the first ten entries, but the inner loop
        // searches the whole list for a partner and leaves i on it, so the outer i++ continues
        // after that partner. Example in ongoing mode with A, B expired, C, D: page [A, C] with B
        // counted, then page [D], so the header reports three entries.
        for (int i = 0; i < tempCount; i++) {
            GroupPurchaseInfo groupPurchaseInfo = groupPurchaseInfoList.get(i);
            if (isResult || groupPurchaseInfo == null || !groupPurchaseInfo.isExpired()) {
                List<GroupPurchaseInfo> tempList = new ArrayList<GroupPurchaseInfo>();
                tempList.add(groupPurchaseInfo);
                for (++i; i < groupPurchaseInfoList.size(); i++) {
                    GroupPurchaseInfo tempInfo = groupPurchaseInfoList.get(i);
                    if (isResult || tempInfo == null || !tempInfo.isExpired()) {
                        tempList.add(tempInfo);
                        break;
                    } else {
                        outOfRangeNumber++;//过期的数量+1
                    }
                }
                infoList.add(tempList);
            } else {
                outOfRangeNumber++;//过期的数量+1
            }
        }
        // With no usable entry, ongoing mode falls back to finished entries through
        // updateHistoryView; result mode has nothing further to try.
        if (infoList.size() <= 0) {//数据为空
            if (isResult) {
                showContent(false);
            } else {
                updateHistoryView();
            }
            return;
        }
        if (isResult) {
            groupNumberText.setText(getContext().getString(R.string.mall_pin_tuan_detail2, purchaseCount));
        } else {
            // The second number is the full list size minus only the expired entries the loop
            // actually scanned.
            groupNumberText.setText(getContext().getString(R.string.mall_pin_tuan_detail, purchaseCount, groupPurchaseInfoList.size() - outOfRangeNumber));
        }

        // With pages P1, P2, P3 this gives P3, P1, P2, P3, P1: each end is padded with the page
        // from the opposite end, as the same list object. A single page is left unpadded.
        if (infoList.size() > 1) {
            List<GroupPurchaseInfo> firstList = infoList.get(0);
            List<GroupPurchaseInfo> lastList = infoList.get(infoList.size() - 1);
            infoList.add(firstList);
            infoList.add(0, lastList);
        }
        // Cancels the outgoing adapter's timer before it is replaced; otherwise its ticks would
        // keep running against the old page data and calling removePurchaseInfo.
        stopCountDown();
        if (isResult) {
            pagerAdapter = new HistoryGroupPurchaseAdapter(getContext(), infoList);
        } else {
            pagerAdapter = new GroupPurchaseAdapter(getContext(), infoList);
        }
        viewPager.setVisibility(VISIBLE);
        viewPager.setChangeDelay(3200);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Result-mode fallback: shows finished entries, taken from the stored finished list or derived
     * from the full order list, else the no-data state.
     */
    private void updateHistoryView() {
        List<GroupPurchaseInfo> infoList = getFinishBuyOrderGroupList();
        if (infoList != null && infoList.size() > 0) {
            showGroupList(infoList, true);
        } else {
            showContent(false);
        }
    }

    /**
     * Prefers the stored finished list; otherwise filters buyOrderGroupList by
     * isFinishPurchaseInfo, skipping nulls. Returns null rather than an empty list when nothing
     * matches or the source list is missing.
     */
    private List<GroupPurchaseInfo> getFinishBuyOrderGroupList() {
        if (finishBuyOrderGroupList != null && finishBuyOrderGroupList.size() > 0) {
            return finishBuyOrderGroupList;
        }
        List<GroupPurchaseInfo> tempList = null;
        if (buyOrderGroupList == null || buyOrderGroupList.size() <= 0) {
            return tempList;
        }
        for (GroupPurchaseInfo info : buyOrderGroupList) {
            if (info == null) {
                continue;
            }
            if (info.isFinishPurchaseInfo()) {
                if (tempList == null) {
                    tempList = new ArrayList<GroupPurchaseInfo>();
                }
                tempList.add(info);
            }
        }
        return tempList;
    }

    /*从进行中的心愿单列表中移除指定的心愿单并刷新*/
    private void removePurchaseInfo(GroupPurchaseInfo removeInfo) {
        // Acts only while ongoing pages are showing and the ongoing list is non-empty. Removes the
        // first entry that isSamePurchaseInfo matches, then rebuilds the pages, or falls back to
        // finished entries when the list is now empty. An entry that is not found changes nothing.
        if (removeInfo == null) return;
        if (pagerAdapter != null && pagerAdapter instanceof GroupPurchaseAdapter) {

        } else {
            return;
        }
        if (onBuyOrderGroupList != null && onBuyOrderGroupList.size() > 0) {

        } else {
            return;
        }
        int position = -1;
        for (int i = 0; i < onBuyOrderGroupList.size(); i++) {
            GroupPurchaseInfo tempInfo = onBuyOrderGroupList.get(i);
            if (tempInfo == null) continue;
            if (tempInfo.isSamePurchaseInfo(removeInfo)) {
                position = i;
                break;
            }
        }
        if (position == -1) return;
        // Edits the list held in onBuyOrderGroupList in place, so later rebuilds see the removal.
        onBuyOrderGroupList.remove(position);
        if (onBuyOrderGroupList.size() > 0) {
            showGroupList(onBuyOrderGroupList, false);
        } else {
            updateHistoryView();
        }
    }

    /**
     * Pager adapter for ongoing groups. It keeps a pool of detached page views and tracks the
     * primary page's two remaining-time views and data. It also drives a countdown timer that
     * refreshes those views and removes entries as they expire.
     */
    class GroupPurchaseAdapter extends LoopPagerAdapter<List<GroupPurchaseInfo>> {
        /**
         * Page views handed back by destroyItem, reused by onInstantiateItem once detached.
         */
        private List<View> recycledViews = new ArrayList<>();
        private View itemView;
        private TextView remainTimeView1;
        private TextView remainTimeView2;
        /**
         * Position last handled in setPrimaryItem; starts at -1 so the first call always binds.
         */
        private int primaryPosition = -1;
        /**
         * Set by setPrimaryItem; each timer tick reads its first two entries.
         */
        List<GroupPurchaseInfo> purchaseList;//正在购买的心愿单集合
        private CountDownTimer countDownTimer;
        /**
         * False while the pager is dragging or settling; ticks skip text updates then.
         */
        private boolean scrollIdle = true;

        public GroupPurchaseAdapter(Context context, List<List<GroupPurchaseInfo>> data) {
            super(context, data, null);
            // The timer field has no initializer and is still null here, so this block runs for
            // each new adapter: it starts the timer and registers a page listener on the shared
            // pager.
            if (countDownTimer == null) {
                startCountDown();
                ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        if (countDownTimer != null) {
                            // Cancel then start restarts the timer's full three-day span, so the
                            // one-second ticks carry on for the newly selected page.
                            countDownTimer.cancel();
                            countDownTimer.start();
                        } else {
                            // After stopCountDown has cleared the timer, a page change creates and
                            // starts a new one.
                            startCountDown();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        if (i == ViewPager.SCROLL_STATE_IDLE) {
                            scrollIdle = true;
                        } else {
                            scrollIdle = false;
                        }
                    }
                };
                GoodsGroupPurchaseInfoView.this.viewPager.addOnPageChangeListener(pageChangeListener);
                // Posted so it runs after the pager has taken this adapter; it calls
                // onPageSelected once by hand for the initial page. The handler does not read the
                // position passed to it.
                GoodsGroupPurchaseInfoView.this.viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (GoodsGroupPurchaseInfoView.this.viewPager != null && pageChangeListener != null && getCount() > 0) {
                                if (getCount() == 1) {
                                    pageChangeListener.onPageSelected(GoodsGroupPurchaseInfoView.this.viewPager.getCurrentItem());
                                } else {
                                    pageChangeListener.onPageSelected(toInnerPosition(GoodsGroupPurchaseInfoView.this.viewPager.getCurrentItem()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed views go into the pool instead of being dropped.
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // This can be called repeatedly for the same page; the position check avoids repeating
            // the lookups and text updates.
            if (position == primaryPosition) return;
            itemView = (View) object;
            // Cached so the timer can update the visible page's time text without finding views on
            // each tick.
            remainTimeView1 = itemView.findViewById(R.id.text_remain_time1);
            remainTimeView2 = itemView.findViewById(R.id.text_remain_time2);

            List<GroupPurchaseInfo> infoList = getItem(position);
            purchaseList = infoList;
            if (infoList != null && infoList.size() > 0) {
                GroupPurchaseInfo purchaseInfo1 = infoList.get(0);
                remainTimeView1.setText(purchaseInfo1.getLeastTime());
                if (infoList.size() > 1) {
                    GroupPurchaseInfo purchaseInfo2 = infoList.get(1);
                    remainTimeView2.setText(purchaseInfo2.getLeastTime());
                }
            }
            primaryPosition = position;
        }

        /**
         * Creates the timer only while its field is null. The three-day total with one-second
         * ticks makes it act as a once-a-second tick, and onFinish does nothing.
         */
        private void startCountDown() {
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(DateUtils.DAY_IN_MILLIS * 3, DateUtils.SECOND_IN_MILLIS) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (purchaseList == null || purchaseList.size() == 0) {
                            return;
                        }
                        // The first entry is checked each second. An expired one is removed, which
                        // rebuilds the pages through showGroupList; otherwise its text is
                        // refreshed, but only while scrolling is idle.
                        GroupPurchaseInfo purchaseInfo = purchaseList.get(0);
                        if (purchaseInfo != null) {
                            if (purchaseInfo.isExpired()) {//第一个数据过期后移除当前心愿单
                                removePurchaseInfo(purchaseInfo);
                            } else if (remainTimeView1 != null && scrollIdle) {
                                remainTimeView1.setText(purchaseInfo.getLeastTime());//只有在scrollState=idle时才更新
                            }
                        }
                        // The second entry follows the same rule; a null second entry ends the
                        // tick.
                        if (purchaseList.size() > 1) {
                            if (purchaseList.get(1) == null) return;
                            GroupPurchaseInfo purchaseInfo2 = purchaseList.get(1);
                            if (purchaseInfo2.isExpired()) {
                                removePurchaseInfo(purchaseInfo2);
                            } else if (remainTimeView2 != null && scrollIdle) {
                                remainTimeView2.setText(purchaseInfo2.getLeastTime());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
            }
            countDownTimer.start();
        }

        public CountDownTimer getCountDownTimer() {
            if (countDownTimer != null) {
                return countDownTimer;
            }
            return null;
        }

        public void setCountDownTimer(CountDownTimer countDownTimer) {
            this.countDownTimer = countDownTimer;
        }

        /**
         * Reuses a detached pooled view and reads its holders from the view tags, or inflates a
         * new page and stores fresh holders there. The group of second-slot views is shown only
         * for two-entry pages.
         */
        @Override
        protected Object onInstantiateItem(ViewGroup container, int position, List<GroupPurchaseInfo> data) {
            Context context = container.getContext();
            View itemView = getRecycledView();
            ViewHolder holder1;
            ViewHolder holder2;
            if (itemView != null && itemView.getParent() == null) {
                holder1 = (ViewHolder) itemView.getTag(R.id.tag_pintuan_viewholder1);
                holder2 = (ViewHolder) itemView.getTag(R.id.tag_pintuan_viewholder2);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.mall_goods_detail_group_purchase_item, null);
                holder1 = new ViewHolder();
                holder1.avatar = itemView.findViewById(R.id.avatar1);
                holder1.purchaseText = itemView.findViewById(R.id.text_purchase1);
                holder1.remainNumberText = itemView.findViewById(R.id.text_remain_nubmer1);
                holder1.remainTimeText = itemView.findViewById(R.id.text_remain_time1);
                holder2 = new ViewHolder();
                holder2.avatar = itemView.findViewById(R.id.avatar2);
                holder2.purchaseText = itemView.findViewById(R.id.text_purchase2);
                holder2.remainNumberText = itemView.findViewById(R.id.text_remain_nubmer2);
                holder2.remainTimeText = itemView.findViewById(R.id.text_remain_time2);
                itemView.setTag(R.id.tag_pintuan_viewholder1, holder1);
                itemView.setTag(R.id.tag_pintuan_viewholder2, holder2);
            }
            Group group = itemView.findViewById(R.id.group);
            if (data != null && data.size() > 0) {
                if (data.size() == 2) {
                    group.setVisibility(VISIBLE);
                    bindItem(position, context, holder1, data.get(0));
                    bindItem(position, context, holder2, data.get(1));
                } else {
                    group.setVisibility(GONE);
                    bindItem(position, context, holder1, data.get(0));
                }
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Returns and removes the first pooled view with no parent, or null when none qualifies.
         */
        public View getRecycledView() {
            if (recycledViews != null && recycledViews.size() > 0) {
                for (int i = 0; i < recycledViews.size(); i++) {
                    if (recycledViews.get(i) != null && recycledViews.get(i).getParent() == null) {
                        return recycledViews.remove(i);
                    }
                }
            }
            return null;
        }

        /**
         * Loads the avatar with a placeholder, wires the join click, highlights the needed count
         * and shows the time left. Any exception is printed and leaves the rest of the holder as
         * it was.
         */
        void bindItem(int position, Context context, ViewHolder holder, GroupPurchaseInfo purchaseInfo) {
            try {
                if (purchaseInfo != null) {
                    DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(purchaseInfo.getUserPhoto());
                    drawableTypeRequest.placeholder(R.mipmap.mall_ic_avatar_default);
                    drawableTypeRequest.into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (holder != null && holder.avatar != null) {
                                holder.avatar.setImageDrawable(resource);
                            }
                        }
                    });
                }
                // The handler reads the entry from the view's tag, set just below, so a recycled
                // view reports its current entry rather than the one bound first.
                holder.purchaseText.setOnClickListener(view -> {
                    if (GoodsGroupPurchaseInfoView.this.listener != null) {
                        GroupPurchaseInfo info = (GroupPurchaseInfo) view.getTag();
                        GoodsGroupPurchaseInfoView.this.listener.onClickAddPurchase(info);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                holder.purchaseText.setTag(purchaseInfo);
                // A null entry fails here, after the listener and tag are set, and the catch below
                // ends the binding.
                String remainString = GoodsGroupPurchaseInfoView.this.getContext().getString(R.string.mall_pin_tuan_remain_number, purchaseInfo.getNeedCount());
                SpannableString spannableString = new SpannableString(remainString);
                // The span starts at the first occurrence of the needed-count digits and runs one
                // character past them; with a count of 2 it covers "2" plus the next character. If
                // the digits do not occur, indexOf gives -1 and setSpan throws into the catch.
                int textStart = spannableString.toString().indexOf(String.valueOf(purchaseInfo.getNeedCount()));
                int textEnd = textStart + String.valueOf(purchaseInfo.getNeedCount()).length() + 1;
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E06165")), textStart, textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.remainNumberText.setText(spannableString);
                // An expired entry is removed from the ongoing list while this page is being
                // created, which rebuilds the pages, and its time text is hidden.
                if (purchaseInfo.isExpired()) {
                    removePurchaseInfo(purchaseInfo);
                    holder.remainTimeText.setVisibility(GONE);
                } else {
                    holder.remainTimeText.setVisibility(VISIBLE);
                    holder.remainTimeText.setText(purchaseInfo.getLeastTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class ViewHolder {
            CircleImageView avatar;
            TextView purchaseText;
            TextView remainNumberText;
            TextView remainTimeText;
        }
    }

    /**
     * Pager adapter for finished groups. It pools views like GroupPurchaseAdapter but has no
     * timer; it shows avatar and nickname and reports taps through onClickNewPurchase.
     */
    class HistoryGroupPurchaseAdapter extends LoopPagerAdapter<List<GroupPurchaseInfo>> {
        private List<View> recycledViews = new ArrayList<>();

        public HistoryGroupPurchaseAdapter(Context context, List<List<GroupPurchaseInfo>> data) {
            super(context, data, null);
        }

        @Override
        protected Object onInstantiateItem(ViewGroup container, int position, List<GroupPurchaseInfo> data) {
            Context context = container.getContext();
            View itemView = getRecycledView();
            ViewHolder holder1;
            ViewHolder holder2;
            if (itemView != null && itemView.getParent() == null) {
                holder1 = (ViewHolder) itemView.getTag(R.id.tag_pintuan_viewholder1);
                holder2 = (ViewHolder) itemView.getTag(R.id.tag_pintuan_viewholder2);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.mall_goods_detail_history_group_purchase_item, null);
                holder1 = new ViewHolder();
                holder1.avatar = itemView.findViewById(R.id.avatar1);
                holder1.purchaseText = itemView.findViewById(R.id.text_purchase1);
                holder1.nameText = itemView.findViewById(R.id.text_name1);
                holder2 = new ViewHolder();
                holder2.avatar = itemView.findViewById(R.id.avatar2);
                holder2.purchaseText = itemView.findViewById(R.id.text_purchase2);
                holder2.nameText = itemView.findViewById(R.id.text_name2);
                itemView.setTag(R.id.tag_pintuan_viewholder1, holder1);
                itemView.setTag(R.id.tag_pintuan_viewholder2, holder2);
            }
            Group group = itemView.findViewById(R.id.group);
            // Pages hold one or two entries, so any other size shows only the first slot.
            if (data.size() == 2) {
                group.setVisibility(VISIBLE);
                bindHistoryItem(context, holder1, data.get(0));
                bindHistoryItem(context, holder2, data.get(1));
            } else {
                group.setVisibility(GONE);
                bindHistoryItem(context, holder1, data.get(0));
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }

        public View getRecycledView() {
            if (recycledViews != null && recycledViews.size() > 0) {
                for (int i = 0; i < recycledViews.size(); i++) {
                    if (recycledViews.get(i) != null && recycledViews.get(i).getParent() == null) {
                        return recycledViews.remove(i);
                    }
                }
            }
            return null;
        }

        void bindHistoryItem(Context context, ViewHolder holder, GroupPurchaseInfo purchaseInfo) {
            try {
                if (purchaseInfo != null) {
                    // Uses the context given to the three-argument constructor when present, else
                    // the container's context.
                    DrawableTypeRequest<String> drawableTypeRequest = Glide.with(GoodsGroupPurchaseInfoView.this.context != null ?
                            GoodsGroupPurchaseInfoView.this.context : context).load(purchaseInfo.getUserPhoto());
                    drawableTypeRequest.placeholder(R.mipmap.mall_ic_avatar_default);
                    drawableTypeRequest.into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (holder != null && holder.avatar != null) {
                                holder.avatar.setImageDrawable(resource);
                            }
                        }
                    });
                    // An empty nickname leaves the name view with its previous text, which on a
                    // recycled view can come from an earlier entry.
                    if (!TextUtils.isEmpty(purchaseInfo.getUserNikeName())) {
                        holder.nameText.setText(purchaseInfo.getUserNikeName());
                    }
                }
                holder.purchaseText.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (GoodsGroupPurchaseInfoView.this.listener != null) {
                            // Reads the entry from the tag set after this listener, as in
                            // bindItem.
                            GroupPurchaseInfo info = (GroupPurchaseInfo) view.getTag();
                            GoodsGroupPurchaseInfoView.this.listener.onClickNewPurchase(info);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                holder.purchaseText.setTag(purchaseInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class ViewHolder {
            CircleImageView avatar;
            TextView purchaseText;
            TextView nameText;
        }
    }

    /**
     * Only the ongoing adapter has a timer. It is cancelled and its field cleared, so a later page
     * change on that adapter creates a fresh one.
     */
    private void stopCountDown() {
        if (pagerAdapter != null && pagerAdapter instanceof GroupPurchaseAdapter) {
            GroupPurchaseAdapter adapter = (GroupPurchaseAdapter) pagerAdapter;
            CountDownTimer timer = adapter.getCountDownTimer();
            if (timer != null) {
                timer.cancel();
                adapter.setCountDownTimer(null);
            }
        }
    }

    /**
     * Stops the countdown only; the adapter, lists and pager listeners stay in place.
     */
    public void release() {
        stopCountDown();
    }

    /**
     * Callbacks for page taps: onClickAddPurchase comes from ongoing pages and onClickNewPurchase
     * from finished pages, each with the tapped entry, which can be null.
     */
    public interface ViewEventListener {
        void onClickNewPurchase(GroupPurchaseInfo purchaseInfo);

        void onClickAddPurchase(GroupPurchaseInfo purchaseInfo);
    }
}
