/*
 * Lists group-buy activities with one trailing rule row, or a single empty-state row when there
 * are none, and hands the click callback to every item holder it creates.
 */
package com.lorlanex.android.tiku.ui.material.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.health.R
import com.lorlanex.android.tiku.databinding.MaterialItemGroupBinding
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.widgets.EmptyViewHolder

class MaterialGroupListAdapter constructor(
    private val itemClickCallback: (ActivityListRes.DataBean.ListBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ActivityListRes.DataBean.ListBean>? = null

    override fun getItemCount(): Int {
        // That extra row is the rule row after the items, or the empty row when items is null or
        // empty, so the count is never zero.
        return (items?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        val count = itemCount
        // The empty check wins over the last-position check; with 4 items the count is 5,
        // positions 0 to 3 get type 1 and position 4 gets type 2.
        return when {
            items.isNullOrEmpty() -> 3
            position == count - 1 -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> {

            }
            is MaterialGroupItemViewHolder -> items?.get(position)?.let { holder.bind(it, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> RuleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.material_item_group_rule, parent, false)
            )
            3 -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false),
                null
            )
            else -> MaterialGroupItemViewHolder(
                MaterialItemGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).root,
                itemClickCallback
            )
        }
    }

    class RuleViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
