/*
 * Displays one group-buy activity row with its name, opened-group count, status label and a cover
 * image, and forwards row clicks to the given callback. bind stores the bean in the row's tag, and
 * the click listener registered at construction reads it back, so each click reports whichever
 * bean was bound last.
 */
package com.lorlanex.android.tiku.ui.material.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.health.R
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes

open class MaterialGroupItemViewHolder constructor(
    view: View,
    private val itemClickCallback: (ActivityListRes.DataBean.ListBean) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val title: TextView = itemView.findViewById<View>(R.id.title) as TextView
    private val count: TextView = itemView.findViewById<View>(R.id.count) as TextView
    private val status: TextView = itemView.findViewById<View>(R.id.status) as TextView
    private val cover: ImageView = itemView.findViewById<View>(R.id.cover) as ImageView

    init {
        itemView.setOnClickListener {
            val bean = itemView.tag as ActivityListRes.DataBean.ListBean
            itemClickCallback(bean)
        }
    }

    fun bind(bean: ActivityListRes.DataBean.ListBean, index: Int) {
        title.text = bean.activityName

        count.text = "已拼团 ${bean.openGroupNum}"

        // Codes 0 and 1 share the active background, and 2 and 3 share the ended one; any other
        // code leaves the label and background as they were.
        when (bean.userGroupStatus) {
            // 去拼团
            0 -> {
                status.text = "去拼团"
                status.setBackgroundResource(R.drawable.material_group_status)
            }
            // 拼团中
            1 -> {
                status.text = "拼团中"
                status.setBackgroundResource(R.drawable.material_group_status)
            }
            // 已成团
            2 -> {
                status.text = "已成团"
                status.setBackgroundResource(R.drawable.material_group_status_end)
            }
            // 拼团失败
            3 -> {
                status.text = "拼团失败"
                status.setBackgroundResource(R.drawable.material_group_status_end)
            }
        }
        // Covers rotate by position rather than by data, so index 4 gives 4 % 3 = 1 and shows the
        // second cover.
        when (index % 3) {
            0 -> cover.setImageResource(R.mipmap.material_cover_1)
            1 -> cover.setImageResource(R.mipmap.material_cover_2)
            2 -> cover.setImageResource(R.mipmap.material_cover_3)
        }

        itemView.tag = bean
    }
}
