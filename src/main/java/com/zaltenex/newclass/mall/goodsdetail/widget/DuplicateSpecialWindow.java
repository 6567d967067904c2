/*
 * Purchase popup for goods sold as selectable packages, which can be split by area. showAreaGoods
 * converts the incoming beans into GoodsInfo objects grouped by area id, fills the area and goods
 * flow lists, and then shows an inner PopupWindow at the bottom of the screen. Each goods
 * selection runs refreshSummary, which recomputes the total and original prices and the merged
 * service and gift lists. It then hides the installment section and reports the selection to the
 * listener; setPayUnits can show installments again. The buy button hands the selected goods to
 * the listener and dismisses the window.
 */
package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.discover.entity.GoodsArea;
import com.edu24.data.server.discover.entity.GoodsAreaGroup;
import com.edu24.data.server.discover.entity.GoodsInfo;
import com.edu24.data.server.entity.FlowListItemBean;
import com.edu24.data.server.entity.GoodsGroupMultiSpecificationBean;
import com.edu24.data.server.goodsdetail.entity.GoodsGiftInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsServiceInfo;
import com.edu24.data.server.order.entity.HBFQPayUnitInfo;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.adapter.GoodsDetailDuplicateWindowGiftInfoAdapter;
import com.zaltenex.newclass.order.widget.HBFQPriceDetailRecycleView;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.PriceView;
import com.lorlanex.android.platform.widgets.flowlayout.FlowLayout;
import com.lorlanex.android.platform.widgets.flowlayout.FlowLayoutManager;
import com.lorlanex.android.platform.widgets.flowlayout.SpaceItemDecoration;
import com.lorlanex.android.platform.widgets.flowlayout.TagAdapter;
import com.lorlanex.android.platform.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带有套餐功能的商品详情"立即购买"弹窗
 */
public class DuplicateSpecialWindow extends PopupWindow implements FlowTextAdapter.OnSelectListener {

  /**
   * Application context from the constructor, used for inflation, adapters and resources.
   */
  protected Context context;
  /**
   * Activity context, used only for toasts.
   */
  protected Context activityContext;
  // 价格栏
  protected View priceLayout;
  protected TextView integrationValueView;

  protected RecyclerView goodsRecyclerView;
  protected GoodsFlowAdapter goodsAdapter;
  protected TextView className;
  protected PriceView priceView;
  protected TextView oldPriceView;
  /**
   * The window that is actually shown and dismissed; this class never displays its own PopupWindow
   * state.
   */
  protected PopupWindow popupWindow;
  protected TextView buyView;
  protected View anchorView;
  protected View serviceLayout;
  protected View giftLayout;
  protected TagFlowLayout serviceTagLayout;
  protected RecyclerView giftRecyclerView;
  protected GoodsDetailDuplicateWindowGiftInfoAdapter giftAdapter;
  protected TextView payModeTipsView;
  protected View hbfqLayout;
  protected HBFQPriceDetailRecycleView hbfqRecyclerView;
  protected View areaLayout;
  protected RecyclerView areaRecyclerView;
  protected GoodsAreaAdapter areaAdapter;

  /**
   * Rebuilt by refreshSummary from the selected goods, with duplicates removed through equals.
   */
  protected List<GoodsServiceInfo> selectedServices = new ArrayList<>();
  protected List<GoodsGiftInfo> selectedGifts = new ArrayList<>();
  /**
   * Area filters currently offered; rebuilt on every showAreaGoods call, and index 0 supplies the
   * goods listed at first.
   */
  protected List<GoodsAreaGroup> areaGroups = new ArrayList<>(0);
  public OnDuplicateSpecialImplListener listener;

  public DuplicateSpecialWindow(Context applicationContext, Context context, View anchorView,
      OnDuplicateSpecialImplListener onDuplicateSpecialImplListener) {
    super(applicationContext);
    this.context = applicationContext;
    this.activityContext = context;
    this.listener = onDuplicateSpecialImplListener;
    // Inflated with a null parent, so the root layout params from XML are not applied; the inner
    // window's MATCH_PARENT by WRAP_CONTENT size decides the size instead.
    View contentView =
        LayoutInflater.from(applicationContext)
            .inflate(R.layout.mall_course_detail_duplicate_special_window_layout, null);
    popupWindow =
        new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    // 价格
    priceLayout = contentView.findViewById(R.id.category_course_pop_window_price_layout);
    integrationValueView = contentView.findViewById(R.id.category_course_pop_window_integration_value_view);

    // 商品
    goodsRecyclerView = contentView.findViewById(R.id.course_pop_window_flowlayout);
    goodsAdapter = new GoodsFlowAdapter(applicationContext);
    // Goods selection is handled by this window through onSelected and onUnableClicked.
    goodsAdapter.setOnSelectListener(this);
    goodsRecyclerView.setLayoutManager(new FlowLayoutManager());
    goodsRecyclerView.setAdapter(goodsAdapter);
    goodsRecyclerView.addItemDecoration(
        new SpaceItemDecoration(DisplayUtils.dp2px(8)));

    className = contentView.findViewById(R.id.category_course_pop_window_class_name);
    priceView = contentView.findViewById(R.id.category_course_pop_window_real_price);
    oldPriceView = contentView.findViewById(R.id.category_course_pop_window_old_price);
    buyView = contentView.findViewById(R.id.course_pop_window_buy_view);
    TextView popNotice = contentView.findViewById(R.id.course_pop_window_select_notice_view);

    this.anchorView = anchorView;
    buyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The listener receives the selection before the window is dismissed, so the dismiss
          // callback comes after onBuyViewClick.
          listener.onBuyViewClick(goodsAdapter.getSelectedItems());
        }
        popupWindow.dismiss();
      }
    });
    serviceLayout = contentView.findViewById(R.id.view_service_content);
    giftLayout = contentView.findViewById(R.id.view_gift_content);
    serviceTagLayout = contentView.findViewById(R.id.course_contains_service);
    giftRecyclerView = contentView.findViewById(R.id.gift_recycler_view);
    giftAdapter = new GoodsDetailDuplicateWindowGiftInfoAdapter(applicationContext);
    LinearLayoutManager giftLayoutManager = new LinearLayoutManager(applicationContext);
    giftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    giftRecyclerView.setLayoutManager(giftLayoutManager);
    giftRecyclerView.setAdapter(giftAdapter);
    payModeTipsView = contentView.findViewById(R.id.text_pay_mode_tips);
    // Nothing in this class makes it visible again.
    payModeTipsView.setVisibility(View.GONE);
    // 花呗分期
    hbfqLayout = contentView.findViewById(R.id.view_hbfq);
    hbfqRecyclerView = contentView.findViewById(R.id.hbfq_recycleview);
    // 地区
    areaLayout = contentView.findViewById(R.id.course_area_view);
    areaRecyclerView = contentView.findViewById(R.id.course_area_flowlayout);
    areaAdapter = new GoodsAreaAdapter(applicationContext);
    areaAdapter.setOnSelectListener(new FlowTextAdapter.OnSelectListener() {
      @Override
      public void onSelected(int position) {
        // Picking an area replaces the goods list with that group's goods.
        GoodsAreaGroup areaGroup = areaAdapter.getItem(position);
        goodsAdapter.setData(areaGroup.getContainGoodsList());
        goodsAdapter.notifyDataSetChanged();
      }

      @Override
      public void onUnableClicked(int position) {

      }
    });
    areaRecyclerView.setLayoutManager(new FlowLayoutManager());
    areaRecyclerView.setAdapter(areaAdapter);
    // The max count of 1 limits the area list to a single selected area.
    areaAdapter.setSelectMode(1);
    areaAdapter.setMaxSelectCount(1);
    areaRecyclerView.addItemDecoration(
        new SpaceItemDecoration(DisplayUtils.dp2px(8)));

  }

  /**
   * Labels a goods chip with the alias when it is non-empty. Otherwise it uses the goods name cut
   * to its first 10 characters, so a 14-character name shows only characters 0 to 9, and a null
   * name is set as it is. Enabled goods use the selector colour list and disabled ones use a fixed
   * light grey.
   */
  protected void bindGoodsText(TextView textView, int pos) {
    GoodsInfo goodsInfo = goodsAdapter.getItem(pos);
    String goodsText;
    if (!TextUtils.isEmpty(goodsInfo.getGoodsAlia())) {
      goodsText = goodsInfo.getGoodsAlia();
    } else {
      goodsText = goodsInfo.getGoodsName();
      if (goodsText != null && goodsText.length() > 10) {
        goodsText = goodsInfo.getGoodsName().substring(0, 10);
      }
    }
    textView.setText(goodsText);
    if (goodsInfo.isEnable()) {
      ColorStateList colorStateList =
          context.getResources().getColorStateList(
              R.color.mall_text_goods_detail_select_goods);
      textView.setTextColor(colorStateList);
    } else {
      textView.setTextColor(0xffd3d3d3);
    }
  }

  public HBFQPayUnitInfo getSelectedPayUnitInfo() {
    return hbfqRecyclerView.getSelectPayUnitInfo();
  }

  public List<GoodsInfo> getSelectedGoods() {
    return goodsAdapter.getSelectedItems();
  }

  /**
   * Overridable label, applied to the buy button each time the window is shown.
   */
  protected String getBuyButtonText() {
    return context.getString(R.string.mall_sign_up_immediately);
  }
  /**
   * Recomputes the price bar, service tags and gift list from the goods adapter's currently
   * selected positions.
   */
  protected void refreshSummary() {
    //刷新赠品列表、服务列表
    // 清空商品相关
    selectedServices.clear();
    selectedGifts.clear();
    int sumPrice = 0;
    int sumOldPrice = 0;
    //刷新总价与赠品和服务的tag
    for (Integer index : goodsAdapter.getSelectedPositions()) {
      GoodsInfo tmpInfo = goodsAdapter.getItem(index);
      sumPrice += tmpInfo.getSalePrice();
      sumOldPrice += tmpInfo.getOriginalPrice();
      if (tmpInfo.serviceList != null) {
        for (GoodsServiceInfo goodsServiceInfo : tmpInfo.serviceList) {
          // contains relies on equals of the service and gift types, so equal entries shared by
          // several goods appear only once.
          if (!selectedServices.contains(goodsServiceInfo)) {
            selectedServices.add(goodsServiceInfo);
          }
        }
      }
      if (tmpInfo.giftList != null) {
        for (GoodsGiftInfo goodsGiftInfo : tmpInfo.giftList) {
          if (!selectedGifts.contains(goodsGiftInfo)) {
            selectedGifts.add(goodsGiftInfo);
          }
        }
      }
    }
    // Equal totals hide the struck-through original price and use the dark price colour; this
    // includes an empty selection, where both totals are 0. In the example above 150 differs from
    // 170, so "¥170" is shown struck through and the price turns blue.
    if (sumPrice == sumOldPrice) {
      oldPriceView.setVisibility(View.INVISIBLE);
      priceView.setPriceColor(0xff2a2c34);
    } else {
      oldPriceView.setVisibility(View.VISIBLE);
      oldPriceView.setPaintFlags(
          oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
      oldPriceView.setText("¥" + sumOldPrice);
      priceView.setPriceColor(context.getResources().getColor(R.color.primary_blue));
    }
    priceView.setPrice(sumPrice);
    //刷新服务与赠品
    if (selectedServices.size() > 0) {
      serviceLayout.setVisibility(View.VISIBLE);
      // A new tag adapter is built on every refresh, and isSelected returns false for every
      // position, so no service tag is reported as selected.
      TagAdapter serviceTagAdapter = new TagAdapter<GoodsServiceInfo>(selectedServices) {
        @Override
        public View getView(FlowLayout parent, int position, GoodsServiceInfo goodsServiceInfo) {
          View view =
              LayoutInflater.from(context).inflate(
                  R.layout.mall_goods_detail_duplicate_special_window_service_info_item, null);
          TextView serviceName = view.findViewById(R.id.text_service_name);
          serviceName.setText(goodsServiceInfo.getName());
          return view;
        }

        @Override
        public boolean isSelected(int position) {
          return false;
        }
      };
      serviceTagLayout.setAdapter(serviceTagAdapter);
    } else {
      serviceLayout.setVisibility(View.GONE);
    }
    // If no gifts are merged, the whole gift section is hidden instead of showing an empty list.
    if (selectedGifts.size() > 0) {
      giftLayout.setVisibility(View.VISIBLE);
      giftAdapter.setData(selectedGifts);
      giftAdapter.notifyDataSetChanged();
    } else {
      giftLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Notifies the listener first and sets the buy label. It then shows the inner window at the
   * bottom-left of the anchor's window with zero offset.
   */
  protected void showWindow() {
    if (listener != null) {
      listener.onPopupWindowShow();
    }
    buyView.setText(getBuyButtonText());
    // A background drawable plus focusable lets the window take focus and close on outside touches
    // or on back.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    popupWindow.setAnimationStyle(R.style.PopupWindowAnimStyle);
    popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.BOTTOM, 0,0);
    // The dismiss listener is attached after showing, and it forwards every dismissal to the
    // listener, including the one after a buy click.
    popupWindow.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        if (listener != null) {
          listener.onPopupWindowDissmiss();
        }
      }
    });
  }

  /**
   * Goods selection callback: refreshes the summary and hides the installment section, which only
   * setPayUnits shows again. Then it gives the listener the new selected goods.
   */
  @Override
  public void onSelected(int position) {
    refreshSummary();
    hbfqLayout.setVisibility(View.GONE);
    if (listener != null) {
      listener.onGoodsSelect(goodsAdapter.getSelectedItems());
    }
  }

  /**
   * Called when a disabled goods chip is tapped. The toast says either that the goods is no longer
   * in effect (isGoodsEffect false) or that it is already purchased.
   */
  @Override
  public void onUnableClicked(int position) {
    String toastTip = "";
    if (!goodsAdapter.getItem(position).isGoodsEffect()) {
      toastTip = "商品已过期";
    } else {
      toastTip = "已购买，请到我的学习中学习";
    }
    ToastUtil.showMessage(activityContext, toastTip);
  }

  /**
   * Entry point that resets and opens the window. Every element of goods must be a
   * GoodsGroupMultiSpecificationBean, because groupGoodsByArea casts each one.
   */
  public void showAreaGoods(List<? extends FlowListItemBean> goods, String title, List<GoodsArea> areas) {
    areaGroups.clear();
    //清空分期数据选择
    if (hbfqLayout != null) {
      hbfqLayout.setVisibility(View.GONE);
    }
    // Without areas the area bar is hidden and a single group with id 0 is used, which matches the
    // all-goods key of groupGoodsByArea.
    if (areas == null || areas.size() == 0) {
      areaLayout.setVisibility(View.GONE);
      GoodsAreaGroup defaultArea = new GoodsAreaGroup();
      defaultArea.setId(0);
      defaultArea.setName("全部");
      this.areaGroups.add(defaultArea);
    } else {
      areaLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < areas.size(); i++) {
        GoodsArea goodsArea = areas.get(i);
        GoodsAreaGroup areaGroup = new GoodsAreaGroup();
        areaGroup.setId(goodsArea.getId());
        areaGroup.setName(goodsArea.getName());
        this.areaGroups.add(areaGroup);
      }
    }
    Map<Integer, List<GoodsInfo>> goodsGroup = groupGoodsByArea(goods);
    // Each key's list is attached to the group with the same id. Keys with no matching group are
    // not offered, such as key 0 when no given area has id 0.
    for (Map.Entry<Integer, List<GoodsInfo>> entry : goodsGroup.entrySet()) {
      for (GoodsAreaGroup areaGroup : areaGroups) {
        if (areaGroup.getId() == entry.getKey()) {
          areaGroup.addContainGoods(entry.getValue());
          break;
        }
      }
    }
    areaAdapter.setData(areaGroups);
    areaAdapter.notifyDataSetChanged();

    // The goods list starts with the first group's goods, which are all goods when no areas were
    // given.
    goodsAdapter.setData(areaAdapter.getItem(0).getContainGoodsList());
    goodsAdapter.notifyDataSetChanged();

    className.setText(title);
    // The price bar is reset to 0 with no original price until a goods item is selected.
    oldPriceView.setVisibility(View.INVISIBLE);
    priceView.setPrice(0);
    integrationValueView.setVisibility(View.INVISIBLE);
    priceLayout.setVisibility(View.VISIBLE);

    showWindow();
  }

  /**
   * Converts each bean to a GoodsInfo and groups them by area id. Key 0 always holds every goods
   * item, and each non-zero id in a bean's areaIds also gets it, so a bean with areaIds [3, 5]
   * ends up under keys 0, 3 and 5. The same GoodsInfo instance is shared across those lists.
   */
  protected Map<Integer, List<GoodsInfo>> groupGoodsByArea(List<? extends FlowListItemBean> goods) {
    //使用当前的活动价
    long currentTime = System.currentTimeMillis();
    Map<Integer, List<GoodsInfo>> result = new HashMap<>();
    result.put(0, new ArrayList<GoodsInfo>());
    for (int i = 0; i < goods.size(); i++) {
      GoodsGroupMultiSpecificationBean goodsGroupBean =
          (GoodsGroupMultiSpecificationBean) goods.get(i);
      GoodsInfo areaGoods = new GoodsInfo();
      areaGoods.setGoodsId(goodsGroupBean.id);
      areaGoods.setGoodsName(goodsGroupBean.name);
      areaGoods.setGoodsAlia(goodsGroupBean.alias);
      areaGoods.setStartTime(goodsGroupBean.startTime);
      areaGoods.setEndTime(goodsGroupBean.endTime);
      areaGoods.setServiceList(goodsGroupBean.serviceList);
      areaGoods.setGiftList(goodsGroupBean.giftList);
      areaGoods.setEnable(goodsGroupBean.isEnable());

      // The activity sale price applies only when now lies within the inclusive activity window;
      // otherwise the regular price is used. Example: price 200, salePrice 150 and an active
      // window give a sale price of 150 and an original price of 200, so the summary shows the
      // struck-through price.
      if (goodsGroupBean.activityStartTime <= currentTime
          && currentTime <= goodsGroupBean.activityEndTime) {
        areaGoods.setSalePrice(goodsGroupBean.salePrice);
      } else {
        areaGoods.setSalePrice(goodsGroupBean.price);
      }
      areaGoods.setOriginalPrice(goodsGroupBean.price);

      List<Integer> areaIds = goodsGroupBean.areaIds;
      if (areaIds != null && areaIds.size() > 0) {
        for (int j = 0; j < goodsGroupBean.areaIds.size(); j++) {
          int areaId = goodsGroupBean.areaIds.get(j);
          // Id 0 is skipped here because every goods item is added under key 0 below.
          if (areaId == 0) {
            continue;
          }
          if (result.containsKey(areaId)) {
            result.get(areaId).add(areaGoods);
          } else {
            List<GoodsInfo> areaGoodsList = new ArrayList<>();
            areaGoodsList.add(areaGoods);
            result.put(areaId, areaGoodsList);
          }
        }
      }
      result.get(0).add(areaGoods);
    }
    return result;
  }

  /**
   * Shows the installment section and fills it with the given pay units and default counts.
   */
  public void setPayUnits(List<HBFQPayUnitInfo> payUnitInfoList, List<Integer> defaultPayCnts) {
    hbfqLayout.setVisibility(View.VISIBLE);
    hbfqRecyclerView.setData(payUnitInfoList, -1, defaultPayCnts);
  }

  /**
   * Callbacks from the window: onPopupWindowShow before showing, onGoodsSelect after each goods
   * selection, onBuyViewClick on buy, and onPopupWindowDissmiss on every dismissal.
   */
  public interface OnDuplicateSpecialImplListener {

    // 显示弹窗
    void onPopupWindowShow();

    // 弹窗消失
    void onPopupWindowDissmiss();

    // 商品选择变化
    void onGoodsSelect(List<GoodsInfo> goodsInfoList);

    // 点击弹窗买按钮
    void onBuyViewClick(List<GoodsInfo> goodsInfos);
  }

  /**
   * Goods chips; selection state comes from FlowTextAdapter, while labels and colours come from
   * bindGoodsText.
   */
  protected class GoodsFlowAdapter extends FlowTextAdapter<GoodsInfo> {

    public GoodsFlowAdapter(Context context) {
      super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      TextView itemView = (TextView) holder.itemView;
      bindGoodsText(itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(mContext)
          .inflate(R.layout.mall_tag_good_detail_select_goods, parent, false);
      GoodsFlowAdapter.GoodsViewHolder goodsViewHolder = new GoodsFlowAdapter.GoodsViewHolder(view);
      return goodsViewHolder;
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

      public GoodsViewHolder(View itemView) {
        super(itemView);
      }
    }
  }

  /**
   * Area chips labelled with the group name, using the same chip layout as goods.
   */
  protected class GoodsAreaAdapter extends FlowTextAdapter<GoodsAreaGroup> {

    public GoodsAreaAdapter(Context context) {
      super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      TextView itemView = (TextView) holder.itemView;
      itemView.setText(this.getItem(position).getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(mContext)
          .inflate(R.layout.mall_tag_good_detail_select_goods, parent, false);
      GoodsAreaAdapter.AreaViewHolder areaViewHolder = new GoodsAreaAdapter.AreaViewHolder(view);
      return areaViewHolder;
    }

    private class AreaViewHolder extends RecyclerView.ViewHolder {

      public AreaViewHolder(View itemView) {
        super(itemView);
      }
    }
  }
}
