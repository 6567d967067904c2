/*
 * Shows one area's full name in a list row and passes that area's id to the callback when the name
 * is tapped.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes
import com.lorlanex.android.tiku.databinding.MockItemAreaEditBinding

class MockAreaViewHolder(
    private val binding: MockItemAreaEditBinding,
    private val areaClickCallback: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.tvArea.setOnClickListener {
            // The id is read back from the tag that bindArea sets, so a row must be bound before
            // it is tapped.
            val areaId = it.tag as Int
            this.areaClickCallback(areaId)
        }
    }

    fun bindArea(area: MockSysAreaRes.DataBean) {
        binding.tvArea.text = area.fullName
        binding.tvArea.tag = area.id
    }
}
