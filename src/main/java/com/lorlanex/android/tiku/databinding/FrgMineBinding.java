/*
 * Binds the views of the frg_mine layout to typed fields, so callers can reach them without
 * repeated lookups. Callers either use one of the inflate overloads, which both end in bind, or
 * pass an already inflated root to bind directly. bind looks up each expected id in a fixed order
 * and throws on the first one that is missing, so an instance exists only when every lookup
 * succeeded and every public field is non-null. The layout root must be a CoordinatorLayout,
 * because bind casts it to one.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

/**
 * Instances hold views and nothing else: every field is final and is set once in the private
 * constructor, so binding a different root means calling bind again.
 */
public final class FrgMineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final TextView activeDesc;

  @NonNull
  public final RelativeLayout address;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RelativeLayout coupon;

  @NonNull
  public final RelativeLayout delivery;

  @NonNull
  public final RelativeLayout feedback;

  @NonNull
  public final RelativeLayout hqwxDownload;

  /**
   * bind resolves this view through com.yy.argo.R.id.message rather than the app's own R class.
   */
  @NonNull
  public final ImageView message;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final RelativeLayout order;

  @NonNull
  public final RelativeLayout report;

  @NonNull
  public final ImageView scan;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvMaterial;

  @NonNull
  public final TextView tvMyCourse;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvWechatsaleAdd;

  @NonNull
  public final TextView tvWechatsaleSubtitle;

  @NonNull
  public final TextView tvWechatsaleTitle;

  @NonNull
  public final TextView unactiveDesc;

  @NonNull
  public final RelativeLayout userInfo;

  @NonNull
  public final TextView username;

  @NonNull
  public final ConstraintLayout wechatSaleLayout;

  /**
   * Private, so bind is the only way to build an instance, and its null checks always run before
   * any field is set.
   */
  private FrgMineBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView active,
      @NonNull TextView activeDesc, @NonNull RelativeLayout address,
      @NonNull CircleImageView avatar, @NonNull RelativeLayout coupon,
      @NonNull RelativeLayout delivery, @NonNull RelativeLayout feedback,
      @NonNull RelativeLayout hqwxDownload,
      @NonNull ImageView ivWechatsaleIcon, @NonNull ImageView message, @NonNull TextView messageCount,
      @NonNull ImageView mineHeaderImage, @NonNull RelativeLayout order,
      @NonNull LinearLayout panel1, @NonNull LinearLayout panel2, @NonNull LinearLayout panel3,
      @NonNull RelativeLayout report, @NonNull ImageView scan, @NonNull ImageView setting,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvComment,
      @NonNull TextView tvFavorite, @NonNull TextView tvMaterial, @NonNull TextView tvMyCourse,
      @NonNull TextView tvRecord, @NonNull TextView tvWechatsaleAdd,
      @NonNull TextView tvWechatsaleSubtitle, @NonNull TextView tvWechatsaleTitle,
      @NonNull TextView unactiveDesc, @NonNull RelativeLayout userInfo,
      @NonNull TextView username, @NonNull ConstraintLayout wechatSaleLayout) {
    this.rootView = rootView;
    this.active = active;
    this.activeDesc = activeDesc;
    this.address = address;
    this.avatar = avatar;
    this.coupon = coupon;
    this.delivery = delivery;
    this.feedback = feedback;
    this.hqwxDownload = hqwxDownload;
    this.message = message;
    this.messageCount = messageCount;
    this.order = order;
    this.report = report;
    this.scan = scan;
    this.setting = setting;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvComment = tvComment;
    this.tvFavorite = tvFavorite;
    this.tvMaterial = tvMaterial;
    this.tvMyCourse = tvMyCourse;
    this.tvRecord = tvRecord;
    this.tvWechatsaleAdd = tvWechatsaleAdd;
    this.tvWechatsaleSubtitle = tvWechatsaleSubtitle;
    this.tvWechatsaleTitle = tvWechatsaleTitle;
    this.unactiveDesc = unactiveDesc;
    this.userInfo = userInfo;
    this.username = username;
    this.wechatSaleLayout = wechatSaleLayout;
  }

  /**
   * Returns the exact view given to bind, already cast, so callers get a CoordinatorLayout without
   * their own cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams, so use the
   * three-argument form when the host container is known.
   */
  @NonNull
  public static FrgMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so that the root gets LayoutParams suited to that
   * container. false is always passed so that the inflater returns the layout root itself rather
   * than the parent. Attaching is then done by hand.
   */
  @NonNull
  public static FrgMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_mine, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Each findViewById result is assigned to a typed local, so a view of the wrong class throws
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static FrgMineBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so the first missing view is the one reported.
    String missingId;
    // A failed lookup breaks out of this block, skipping the return and landing on the throw
    // below, with missingId holding the name set just before that lookup. Example: if avatar is
    // absent, then active, activeDesc and address pass, missingId is "avatar", and the message
    // ends with "avatar".
    missingId: {
      missingId = "active";
      TextView active = rootView.findViewById(R.id.active);
      if (active == null) {
        break missingId;
      }

      missingId = "activeDesc";
      TextView activeDesc = rootView.findViewById(R.id.active_desc);
      if (activeDesc == null) {
        break missingId;
      }

      missingId = "address";
      RelativeLayout address = rootView.findViewById(R.id.address);
      if (address == null) {
        break missingId;
      }

      missingId = "avatar";
      CircleImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      missingId = "coupon";
      RelativeLayout coupon = rootView.findViewById(R.id.coupon);
      if (coupon == null) {
        break missingId;
      }

      missingId = "delivery";
      RelativeLayout delivery = rootView.findViewById(R.id.delivery);
      if (delivery == null) {
        break missingId;
      }

      missingId = "feedback";
      RelativeLayout feedback = rootView.findViewById(R.id.feedback);
      if (feedback == null) {
        break missingId;
      }

      missingId = "hqwxDownload";
      RelativeLayout hqwxDownload = rootView.findViewById(R.id.hqwx_download);
      if (hqwxDownload == null) {
        break missingId;
      }

      missingId = "ivWechatsaleIcon";
      ImageView ivWechatsaleIcon = rootView.findViewById(R.id.iv_wechatsale_icon);
      if (ivWechatsaleIcon == null) {
        break missingId;
      }

      missingId = "message";
      // This id comes from com.yy.argo.R, not the app R class that every other lookup here uses.
      ImageView message = rootView.findViewById(com.yy.argo.R.id.message);
      if (message == null) {
        break missingId;
      }

      missingId = "messageCount";
      TextView messageCount = rootView.findViewById(R.id.message_count);
      if (messageCount == null) {
        break missingId;
      }

      missingId = "mineHeaderImage";
      ImageView mineHeaderImage = rootView.findViewById(R.id.mine_header_image);
      if (mineHeaderImage == null) {
        break missingId;
      }

      missingId = "order";
      RelativeLayout order = rootView.findViewById(R.id.order);
      if (order == null) {
        break missingId;
      }

      missingId = "panel1";
      LinearLayout panel1 = rootView.findViewById(R.id.panel1);
      if (panel1 == null) {
        break missingId;
      }

      missingId = "panel2";
      LinearLayout panel2 = rootView.findViewById(R.id.panel2);
      if (panel2 == null) {
        break missingId;
      }

      missingId = "panel3";
      LinearLayout panel3 = rootView.findViewById(R.id.panel3);
      if (panel3 == null) {
        break missingId;
      }

      missingId = "report";
      RelativeLayout report = rootView.findViewById(R.id.report);
      if (report == null) {
        break missingId;
      }

      missingId = "scan";
      ImageView scan = rootView.findViewById(R.id.scan);
      if (scan == null) {
        break missingId;
      }

      missingId = "setting";
      ImageView setting = rootView.findViewById(R.id.setting);
      if (setting == null) {
        break missingId;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(R.id.tv_comment);
      if (tvComment == null) {
        break missingId;
      }

      missingId = "tvFavorite";
      TextView tvFavorite = rootView.findViewById(R.id.tv_favorite);
      if (tvFavorite == null) {
        break missingId;
      }

      missingId = "tvMaterial";
      TextView tvMaterial = rootView.findViewById(R.id.tv_material);
      if (tvMaterial == null) {
        break missingId;
      }

      missingId = "tvMyCourse";
      TextView tvMyCourse = rootView.findViewById(R.id.tv_my_course);
      if (tvMyCourse == null) {
        break missingId;
      }

      missingId = "tvRecord";
      TextView tvRecord = rootView.findViewById(R.id.tv_record);
      if (tvRecord == null) {
        break missingId;
      }

      missingId = "tvWechatsaleAdd";
      TextView tvWechatsaleAdd = rootView.findViewById(R.id.tv_wechatsale_add);
      if (tvWechatsaleAdd == null) {
        break missingId;
      }

      missingId = "tvWechatsaleSubtitle";
      TextView tvWechatsaleSubtitle = rootView.findViewById(R.id.tv_wechatsale_subtitle);
      if (tvWechatsaleSubtitle == null) {
        break missingId;
      }

      missingId = "tvWechatsaleTitle";
      TextView tvWechatsaleTitle = rootView.findViewById(R.id.tv_wechatsale_title);
      if (tvWechatsaleTitle == null) {
        break missingId;
      }

      missingId = "unactiveDesc";
      TextView unactiveDesc = rootView.findViewById(R.id.unactive_desc);
      if (unactiveDesc == null) {
        break missingId;
      }

      missingId = "userInfo";
      RelativeLayout userInfo = rootView.findViewById(R.id.user_info);
      if (userInfo == null) {
        break missingId;
      }

      missingId = "username";
      TextView username = rootView.findViewById(R.id.username);
      if (username == null) {
        break missingId;
      }

      missingId = "wechatSaleLayout";
      ConstraintLayout wechatSaleLayout = rootView.findViewById(R.id.wechat_sale_layout);
      if (wechatSaleLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // frg_mine root is not a CoordinatorLayout. Arguments must follow the constructor's
      // parameter order: many neighbours share a type, for example the long run of TextViews, so a
      // swap would still compile and put the wrong view into a field.
      return new FrgMineBinding((CoordinatorLayout) rootView, active, activeDesc, address, avatar,
          coupon, delivery, feedback, hqwxDownload, ivWechatsaleIcon, message, messageCount,
          mineHeaderImage, order, panel1, panel2, panel3, report, scan, setting, swipeRefreshLayout,
          tvComment, tvFavorite, tvMaterial, tvMyCourse, tvRecord, tvWechatsaleAdd,
          tvWechatsaleSubtitle, tvWechatsaleTitle, unactiveDesc, userInfo, username,
          wechatSaleLayout);
    }
    // Reached only through a break, and every break follows an assignment to missingId, so the
    // message always names the view whose lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
