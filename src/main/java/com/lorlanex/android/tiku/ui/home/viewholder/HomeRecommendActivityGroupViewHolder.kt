/*
 * Displays a row of promoted course activities as a single-row grid whose icons are spaced evenly
 * across the screen width, and opens an activity when it is tapped. The outer holder measures its
 * space once at construction. bindActivities then rebuilds the grid's layout manager, spacing
 * decoration and adapter for each list. The inner adapter stores each item and its position as
 * view tags while binding, and the click listener reads them back to open the item and log the
 * click.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.bumptech.glide.Glide
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.tiku.databinding.HomeItemRecommendActivityBinding
import com.lorlanex.android.tiku.databinding.HomeItemRecommendActivityGroupBinding
import com.lorlanex.android.tiku.model.CourseActivity
import com.lorlanex.android.tiku.ui.home.widget.HomeRecommendActivityGridItemDecoration
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HomeRecommendActivityGroupViewHolder(private val binding: HomeItemRecommendActivityGroupBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Screen width minus a 15dp margin on each side, worked out once because it does not change
     * between binds.
     */
    private val contentWidth: Int
    private val itemSize: Int

    init {
        val screenWidth: Int = itemView.context.resources.displayMetrics.widthPixels
        contentWidth = screenWidth - DisplayUtils.dp2px(15f) * 2
        // item 的大小
        itemSize = DisplayUtils.dp2px(56f)
    }

    fun bindActivities(list: List<CourseActivity>) {
        val recycleView: RecyclerView = binding.recycleView
        // 避免重复添加
        if (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
        }
        // 每个 item 占一列，间距按可用宽度平均分配
        recycleView.setLayoutManager(GridLayoutManager(itemView.context, list.size))
        // Gap shared equally by the space left over before, between and after the icons; e.g.
        // contentWidth 990 px, itemSize 168 px and 4 items give (990 − 672) / 5 = 63 px.
        val itemSpacing = (contentWidth - itemSize * list.size) / (list.size + 1)
        // Width of each equal column; with the numbers above, 990 / 4 = 247 px.
        val divideWidth: Int = contentWidth / list.size
        recycleView.addItemDecoration(
            HomeRecommendActivityGridItemDecoration(
                itemSpacing,
                divideWidth,
                itemSize
            )
        )
        recycleView.setAdapter(ActivityAdapter(list))
    }

    inner class ActivityAdapter(private val activities: List<CourseActivity>) :
        RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder>() {

        inner class ActivityViewHolder(val binding: HomeItemRecommendActivityBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.root.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View) {
                        // The tags are set in onBindViewHolder, so a view that has not been bound
                        // yet does nothing on tap.
                        if (null != v.getTag()) {
                            val item: CourseActivity = v.getTag() as CourseActivity
                            val position: Int = v.getTag(R.id.tab_position) as Int
                            // The position is reported starting from 1.
                            item.jump(v.context, item.name, "首页", "活动分类banner", (position + 1).toString())
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })

            }
        }

        override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
            val data = activities[position]
            holder.binding.text.text = data.name
            Glide.with(itemView.context).load(data.img).into(holder.binding.image)
            holder.binding.root.tag = data
            holder.binding.root.setTag(R.id.tab_position, position)
        }

        override fun getItemCount() = activities.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
            val binding: HomeItemRecommendActivityBinding =
                HomeItemRecommendActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ActivityViewHolder(binding)
        }
    }

}
