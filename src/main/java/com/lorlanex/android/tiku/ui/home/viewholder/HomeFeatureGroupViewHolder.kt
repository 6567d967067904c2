/*
 * Shows a home-screen group of feature entries in a horizontal grid, with a scroll indicator
 * linked to that grid. The init block sets the list height and works out each item's width once
 * from the screen width. bindFeatures then installs a fresh inner adapter, and its holders apply
 * those sizes to every item view. A tap on a feature passes that feature's icon resource id to the
 * callback.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.widgets.GridAutofitLayoutManager
import com.lorlanex.android.tiku.databinding.HomeItemFeatureBinding
import com.lorlanex.android.tiku.databinding.HomeItemFeatureGroupBinding
import com.lorlanex.android.tiku.ui.home.model.HomeFeatureModel
import com.lorlanex.android.tiku.ui.home.widget.FeatureGridItemDecoration

class HomeFeatureGroupViewHolder(
        private val binding: HomeItemFeatureGroupBinding,
        private val featureClickCallback: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Height of one feature item.
     */
    private val itemSize = DisplayUtils.dp2px(52f)

    /**
     * Width of one feature item: a third of the screen width minus margins.
     */
    private var itemWidth: Int

    init {
        val margin = DisplayUtils.dp2px(7f)
        binding.recycleView.apply {
            val params = layoutParams
            // The list is as tall as two item heights plus one margin.
            params.height = itemSize * 2 + margin
            layoutParams = params
        }
        // Integer division drops any remainder: if dp2px(15f) is 45 and dp2px(7f) is 21 on a
        // 1080px screen, the width is (1080 - 90 - 42) / 3 = 316.
        itemWidth = (DisplayUtils.getScreenWidth(itemView.context) - DisplayUtils.dp2px(15f) * 2 - margin * 2) / 3
        binding.recycleView.layoutManager = GridAutofitLayoutManager(itemView.context, itemSize, RecyclerView.HORIZONTAL, false)
        binding.recycleView.addItemDecoration(FeatureGridItemDecoration(3, itemWidth, itemSize))
        binding.recyclerViewIndicator.setupWithRecyclerView(binding.recycleView)
    }

    fun bindFeatures(features: List<HomeFeatureModel>) {
        // Each call replaces the adapter, so the grid is rebuilt from the new list rather than
        // updated in place.
        binding.recycleView.adapter = FeatureAdapter(features)
    }

    inner class FeatureAdapter(private val features: List<HomeFeatureModel>) : RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {
        override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
            val model = features[position]
            holder.binding.text.setCompoundDrawablesWithIntrinsicBounds(model.iconResId, 0, 0, 0)
            holder.binding.text.text = model.title
            // The click listener reads this tag back and casts it to Int, so it must be set on
            // every bind.
            holder.binding.text.tag = model.iconResId
            holder.binding.newMark.visibility = if (model.isNew) View.VISIBLE else View.GONE
        }

        override fun getItemCount(): Int {
            return features.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
            return FeatureViewHolder(HomeItemFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        inner class FeatureViewHolder(val binding: HomeItemFeatureBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.root.apply {
                    val params = layoutParams
                    // This reads the outer holder's sizes, which is why both nested classes are
                    // inner.
                    params.width = itemWidth
                    params.height = itemSize
                    layoutParams = params
                }
                // The icon resource id stored as tag identifies the clicked feature
                binding.text.setOnClickListener {
                    featureClickCallback(it.tag as Int)
                }
            }
        }
    }
}
