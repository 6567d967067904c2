/*
 * Looks up each view field of a NewGiftShareContentView in a given root view and later clears them
 * again. The constructor resolves every field by resource id through Butter Knife's
 * Utils.findRequiredViewAsType, which throws when a view is absent or of another class, so the
 * inflated layout must hold all of these ids with matching types. Most fields come in a standard
 * group and a parallel group with a Custom suffix, each in its own container. unbind releases the
 * references and may run once per binding.
 */
package com.lorlanex.android.tiku.newgift;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.PriceView;

public class NewGiftShareContentView_ViewBinding implements Unbinder {
    /**
     * The view whose fields are filled. It is kept so unbind can clear the same object, and it is
     * set to null once unbind has run, which marks the binding as used up.
     */
    private NewGiftShareContentView target;

    /**
     * All binding happens here in one pass: source is the root searched for each id, and target
     * only receives the results. If a lookup throws partway, the fields assigned before it stay
     * set on the target.
     */
    public NewGiftShareContentView_ViewBinding(NewGiftShareContentView target, View source) {
        this.target = target;

        // The quoted text names the field in the exception message raised when the id is missing
        // or the view is not a CircleImageView.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
        target.mConstraintLayoutExamid = Utils.findRequiredViewAsType(source, R.id.constraint_layout_examid, "field 'mConstraintLayoutExamid'", ConstraintLayout.class);
        target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
        target.mIvIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'mIvIcon1'", ImageView.class);
        target.mIvIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'mIvIcon2'", ImageView.class);
        target.mTvInstro = Utils.findRequiredViewAsType(source, R.id.tv_instro, "field 'mTvInstro'", TextView.class);
        target.mLlAdvantage = Utils.findRequiredViewAsType(source, R.id.ll_advantage, "field 'mLlAdvantage'", LinearLayout.class);
        target.mConstraintLayoutTop = Utils.findRequiredViewAsType(source, R.id.constraint_layout_top, "field 'mConstraintLayoutTop'", ConstraintLayout.class);
        target.mTvOrginalPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_orginal_price_label, "field 'mTvOrginalPriceLabel'", TextView.class);
        target.mPriceViewTopDelete = Utils.findRequiredViewAsType(source, R.id.price_view_top_delete, "field 'mPriceViewTopDelete'", PriceView.class);
        target.mTvBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text, "field 'mTvBottomText'", TextView.class);
        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", CircleImageView.class);
        target.mConstraintLayoutBottom = Utils.findRequiredViewAsType(source, R.id.constraint_layout_bottom, "field 'mConstraintLayoutBottom'", ConstraintLayout.class);
        // Most fields from here on mirror the standard ones above with a Custom suffix and are
        // bound from separate ids, so both sets of views must exist in the same view tree.
        target.mIvAvatarCustom = Utils.findRequiredViewAsType(source, R.id.iv_avatar_custom, "field 'mIvAvatarCustom'", CircleImageView.class);
        target.mTvUsernameCustom = Utils.findRequiredViewAsType(source, R.id.tv_username_custom, "field 'mTvUsernameCustom'", TextView.class);
        target.mTvOrginalPriceLabelCustom = Utils.findRequiredViewAsType(source, R.id.tv_orginal_price_label_custom, "field 'mTvOrginalPriceLabelCustom'", TextView.class);
        target.mPriceViewTopDeleteCustom = Utils.findRequiredViewAsType(source, R.id.price_view_top_delete_custom, "field 'mPriceViewTopDeleteCustom'", PriceView.class);
        target.mTvBottomTextCustom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text_custom, "field 'mTvBottomTextCustom'", TextView.class);
        target.mTvSecondCatoryName = Utils.findRequiredViewAsType(source, R.id.tv_second_category_name, "field 'mTvSecondCatoryName'", TextView.class);
        target.mIvCodeCustom = Utils.findRequiredViewAsType(source, R.id.iv_code_custom, "field 'mIvCodeCustom'", CircleImageView.class);
        target.mConstraintLayoutBottomCustom = Utils.findRequiredViewAsType(source, R.id.constraint_layout_bottom_custom, "field 'mConstraintLayoutBottomCustom'", ConstraintLayout.class);
        // Both containers are bound at once, so the layout must hold both of them whichever one is
        // on screen.
        target.mLayoutCustom = Utils.findRequiredViewAsType(source, R.id.layout_custom, "field 'mLayoutCustom'", ConstraintLayout.class);
        target.mLayoutStandard = Utils.findRequiredViewAsType(source, R.id.layout_standard, "field 'mLayoutStandard'", ConstraintLayout.class);
        target.mIvBgCustom = Utils.findRequiredViewAsType(source, R.id.iv_bg_custom, "field 'mIvBgCustom'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copies the field into a local before clearing it, so the nulling below still reaches the
        // view while any later call finds null.
        NewGiftShareContentView target = this.target;
        // A repeat call fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the target's references into the view tree; after unbind,
        // reading any of these fields gives null.
        target.mIvAvatar = null;
        target.mTvUsername = null;
        target.mConstraintLayoutExamid = null;
        target.mTvCourseName = null;
        target.mIvIcon1 = null;
        target.mIvIcon2 = null;
        target.mTvInstro = null;
        target.mLlAdvantage = null;
        target.mConstraintLayoutTop = null;
        target.mTvOrginalPriceLabel = null;
        target.mPriceViewTopDelete = null;
        target.mTvBottomText = null;
        target.mIvCode = null;
        target.mConstraintLayoutBottom = null;
        target.mIvAvatarCustom = null;
        target.mTvUsernameCustom = null;
        target.mTvOrginalPriceLabelCustom = null;
        target.mPriceViewTopDeleteCustom = null;
        target.mTvBottomTextCustom = null;
        target.mTvSecondCatoryName = null;
        target.mIvCodeCustom = null;
        target.mConstraintLayoutBottomCustom = null;
        target.mLayoutCustom = null;
        target.mLayoutStandard = null;
        target.mIvBgCustom = null;
    }
}
