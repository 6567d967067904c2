/*
 * Binds the mock_item_rank layout. It holds three numbered slots, each with a nickname text, a
 * score text and a LinearLayout, plus a content container and an empty-state image and text. The
 * root is a ConstraintLayout. Two inflate overloads lead to bind, which checks twelve IDs in a
 * fixed order. It builds the binding only if every lookup returns a view, and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class MockItemRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView nickName1;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final TextView nickName3;

  @NonNull
  public final LinearLayout rank2;

  @NonNull
  public final LinearLayout rank3;

  @NonNull
  public final LinearLayout rankContent;

  @NonNull
  public final ImageView rankEmpty;

  @NonNull
  public final TextView score1;

  @NonNull
  public final TextView score2;

  @NonNull
  public final TextView score3;

  private MockItemRankBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText,
      @NonNull TextView nickName1, @NonNull TextView nickName2, @NonNull TextView nickName3,
      @NonNull LinearLayout rank1, @NonNull LinearLayout rank2, @NonNull LinearLayout rank3,
      @NonNull LinearLayout rankContent, @NonNull ImageView rankEmpty, @NonNull TextView score1,
      @NonNull TextView score2, @NonNull TextView score3) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.nickName1 = nickName1;
    this.nickName2 = nickName2;
    this.nickName3 = nickName3;
    this.rank2 = rank2;
    this.rank3 = rank3;
    this.rankContent = rankContent;
    this.rankEmpty = rankEmpty;
    this.score1 = score1;
    this.score2 = score2;
    this.score3 = score3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MockItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view. The parent, when given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.mock_item_rank, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; the one-argument overload never
      // reaches this line because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemRankBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Every lookup sets missingId before searching, so the throw reports the first null. For
    // example, emptyText and nickName1 found but nick_name_2 missing gives "Missing required view
    // with ID: nickName2", and the nine later IDs are never searched.
    missing: {
      missingId = "emptyText";
      TextView emptyText = rootView.findViewById(R.id.empty_text);
      if (emptyText == null) {
        break missing;
      }

      missingId = "nickName1";
      TextView nickName1 = rootView.findViewById(R.id.nick_name_1);
      if (nickName1 == null) {
        break missing;
      }

      missingId = "nickName2";
      TextView nickName2 = rootView.findViewById(R.id.nick_name_2);
      if (nickName2 == null) {
        break missing;
      }

      missingId = "nickName3";
      TextView nickName3 = rootView.findViewById(R.id.nick_name_3);
      if (nickName3 == null) {
        break missing;
      }

      missingId = "rank1";
      // The rank_1, rank_2 and rank_3 slots must resolve to LinearLayout instances. findViewById
      // casts to the declared type, so a different view class under these IDs throws
      // ClassCastException rather than returning null.
      LinearLayout rank1 = rootView.findViewById(R.id.rank_1);
      if (rank1 == null) {
        break missing;
      }

      missingId = "rank2";
      LinearLayout rank2 = rootView.findViewById(R.id.rank_2);
      if (rank2 == null) {
        break missing;
      }

      missingId = "rank3";
      LinearLayout rank3 = rootView.findViewById(R.id.rank_3);
      if (rank3 == null) {
        break missing;
      }

      missingId = "rankContent";
      LinearLayout rankContent = rootView.findViewById(R.id.rank_content);
      if (rankContent == null) {
        break missing;
      }

      missingId = "rankEmpty";
      ImageView rankEmpty = rootView.findViewById(R.id.rank_empty);
      if (rankEmpty == null) {
        break missing;
      }

      missingId = "score1";
      TextView score1 = rootView.findViewById(R.id.score_1);
      if (score1 == null) {
        break missing;
      }

      missingId = "score2";
      TextView score2 = rootView.findViewById(R.id.score_2);
      if (score2 == null) {
        break missing;
      }

      missingId = "score3";
      TextView score3 = rootView.findViewById(R.id.score_3);
      if (score3 == null) {
        break missing;
      }

      // Reached only after all twelve lookups succeed; the root must be a ConstraintLayout for
      // this cast.
      return new MockItemRankBinding((ConstraintLayout) rootView, emptyText, nickName1, nickName2,
          nickName3, rank1, rank2, rank3, rankContent, rankEmpty, score1, score2, score3);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
