/*
 * Resolves the four view fields of QRSolutionKnowledgeActivity from the given root view by id and
 * type, and clears them again in unbind. Each lookup is required, so the layout must contain every
 * id with a matching view type. The binder works for one bind/unbind cycle.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.flowlayout.KnowledgeFlowLayout;

public class QRSolutionKnowledgeActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private QRSolutionKnowledgeActivity target;

  public QRSolutionKnowledgeActivity_ViewBinding(QRSolutionKnowledgeActivity target, View source) {
    this.target = target;

    target.kflytKnowledges = Utils.findRequiredViewAsType(source, R.id.kflyt_knowledges, "field 'kflytKnowledges'", KnowledgeFlowLayout.class);
    target.tvScanAgain = Utils.findRequiredViewAsType(source, R.id.tv_scan_again, "field 'tvScanAgain'", TextView.class);
    target.mTVAdImage = Utils.findRequiredViewAsType(source, R.id.tv_ad_image, "field 'mTVAdImage'", ImageView.class);
    target.tv_ad_description = Utils.findRequiredViewAsType(source, R.id.tv_ad_description, "field 'tv_ad_description'", TextView.class);
  }

  @Override
  public void unbind() {
    QRSolutionKnowledgeActivity target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.kflytKnowledges = null;
    target.tvScanAgain = null;
    target.mTVAdImage = null;
    target.tv_ad_description = null;
  }
}
