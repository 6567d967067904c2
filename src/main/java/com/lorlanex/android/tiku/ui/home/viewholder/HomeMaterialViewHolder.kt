/*
 * Extends the material group row with a section header and a more link, shown only when the row is
 * the first item of a group. The more link opens the full group list for the stored second
 * category. A tap on the row passes the bean in the view's tag to the callback. bindItem sets the
 * header visibility and then delegates to the parent bind.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.View
import com.lorlanex.android.tiku.databinding.HomeItemMaterialBinding
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.material.MaterialGroupListActivity
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.ui.material.widget.MaterialGroupItemViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class HomeMaterialViewHolder(
        private val binding: HomeItemMaterialBinding,
        itemClickCallback: (ActivityListRes.DataBean.ListBean) -> Unit
) : MaterialGroupItemViewHolder(binding.root, itemClickCallback) {

    init {
        binding.more.setOnClickListener {
            val className = EduPrefStore.getInstance().getSecondCategoryStr(it.context)
            // The stored category must parse as an Int, or NumberFormatException is thrown.
            MaterialGroupListActivity.start(it.context, className.toInt())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        itemView.setOnClickListener {
            // The tag must hold a ListBean here, or the cast fails.
            val bean = it.tag as ActivityListRes.DataBean.ListBean
            itemClickCallback.invoke(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bindItem(bean: ActivityListRes.DataBean.ListBean, position: Int, isGroupHead: Boolean) {
        if (isGroupHead) {
            binding.sectionTitle.visibility = View.VISIBLE
            binding.more.visibility = View.VISIBLE
        } else {
            binding.sectionTitle.visibility = View.GONE
            binding.more.visibility = View.GONE
        }
        super.bind(bean, position)
    }
}
