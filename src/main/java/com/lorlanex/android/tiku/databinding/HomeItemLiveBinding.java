/*
 * Binds the home_item_live layout, a ConstraintLayout of text and image views, to typed fields.
 * inflate creates the layout and passes its root to bind. bind checks eleven ids in a fixed order
 * and throws on the first absent one. Otherwise it builds the holder, whose public fields and
 * getRoot give callers direct access to the views.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class HomeItemLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBook;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ImageView ivTeacherAvatar;

  @NonNull
  public final ImageView liveImage;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView textHaveBook;

  @NonNull
  public final TextView title;

  /**
   * Receives all eleven views that bind checked but stores nine of them; bgLivePanel and
   * sectionTitle serve only as presence checks.
   */
  private HomeItemLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgLivePanel, @NonNull TextView btnBook,
      @NonNull TextView dateTime, @NonNull ImageView ivTeacherAvatar, @NonNull ImageView liveImage,
      @NonNull TextView liveText, @NonNull TextView more, @NonNull TextView name,
      @NonNull TextView sectionTitle, @NonNull TextView textHaveBook, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.dateTime = dateTime;
    this.ivTeacherAvatar = ivTeacherAvatar;
    this.liveImage = liveImage;
    this.liveText = liveText;
    this.more = more;
    this.name = name;
    this.textHaveBook = textHaveBook;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root rather than parent, which is
    // the view bind must cast and search.
    View root = inflater.inflate(R.layout.home_item_live, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemLiveBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      // Reported names are camel-case forms, not the resource names: a missing R.id.bg_live_panel
      // yields "Missing required view with ID: bgLivePanel".
      missingId = "bgLivePanel";
      // findViewById searches rootView and all its descendants, so a matching id anywhere in the
      // inflated tree satisfies the check.
      ConstraintLayout bgLivePanel = rootView.findViewById(R.id.bg_live_panel);
      if (bgLivePanel == null) {
        break missingId;
      }

      missingId = "btnBook";
      TextView btnBook = rootView.findViewById(R.id.btn_book);
      if (btnBook == null) {
        break missingId;
      }

      missingId = "dateTime";
      TextView dateTime = rootView.findViewById(R.id.date_time);
      if (dateTime == null) {
        break missingId;
      }

      missingId = "ivTeacherAvatar";
      ImageView ivTeacherAvatar = rootView.findViewById(R.id.iv_teacher_avatar);
      if (ivTeacherAvatar == null) {
        break missingId;
      }

      missingId = "liveImage";
      ImageView liveImage = rootView.findViewById(R.id.live_image);
      if (liveImage == null) {
        break missingId;
      }

      missingId = "liveText";
      TextView liveText = rootView.findViewById(R.id.live_text);
      if (liveText == null) {
        break missingId;
      }

      missingId = "more";
      TextView more = rootView.findViewById(R.id.more);
      if (more == null) {
        break missingId;
      }

      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(R.id.section_title);
      if (sectionTitle == null) {
        break missingId;
      }

      missingId = "textHaveBook";
      TextView textHaveBook = rootView.findViewById(R.id.text_have_book);
      if (textHaveBook == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast demands a ConstraintLayout root.
      return new HomeItemLiveBinding((ConstraintLayout) rootView, bgLivePanel, btnBook, dateTime,
          ivTeacherAvatar, liveImage, liveText, more, name, sectionTitle, textHaveBook, title);
    }
    // Only the first absent view is named: if both btnBook and title are missing, the block exits
    // at btnBook and title is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
