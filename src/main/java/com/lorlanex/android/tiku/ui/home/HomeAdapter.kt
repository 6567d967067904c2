/*
 * Shows a sectioned home feed in a RecyclerView by flattening `mPairs` into one run of rows. Each
 * pair is a view type plus a list, and each list element becomes one row. Every position lookup
 * walks the sections and adds up their sizes: view type, section, section start and item. Holders
 * are picked by view type and bound by holder class, and types not handled here go to
 * `GoodsListAdapter`. The `notify*` helpers find a section's first row and post a String payload,
 * which the payload overload of `onBindViewHolder` sends to a partial refresh of the matching
 * holder.
 */
package com.lorlanex.android.tiku.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.edu24.data.server.entity.GoodsGroupListBean
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean
import com.edu24.data.server.wechatsale.entity.WechatSaleBean
import com.zaltenex.newclass.mall.examchannel.viewholder.WechatSaleItemViewHolder
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate
import com.zaltenex.newclass.mall.goodslist.GoodsListAdapter
import com.lorlanex.android.tiku.databinding.HomeItemBannerBinding
import com.lorlanex.android.tiku.databinding.HomeItemCourseBinding
import com.lorlanex.android.tiku.databinding.HomeItemFeatureGroupBinding
import com.lorlanex.android.tiku.databinding.HomeItemLiveBinding
import com.lorlanex.android.tiku.databinding.HomeItemMaterialBinding
import com.lorlanex.android.tiku.databinding.HomeItemRecommendActivityGroupBinding
import com.lorlanex.android.tiku.databinding.HomeItemReportBinding
import com.lorlanex.android.tiku.databinding.HomeItemVpChapterRecordBinding
import com.lorlanex.android.tiku.databinding.HomeItemWechatSaleBinding
import com.lorlanex.android.tiku.model.Banner
import com.lorlanex.android.tiku.model.CourseActivity
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.model.HomeFeatureModel
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel
import com.lorlanex.android.tiku.ui.home.viewholder.HomeBannerViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeChapterRecordViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeFeatureGroupViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeLiveViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeMaterialViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeRecommendActivityGroupViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeReportViewHolder
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.yy.android.educommon.log.YLog

class HomeAdapter(
        context: Context,
        private val featureClickCallback: ((featureId: Int) -> Unit),
        private val liveBookClickCallback: ((item: GoodsLiveDetailBean) -> Unit),
        private val materialClickCallback: ((item: ActivityListRes.DataBean.ListBean) -> Unit),
        private val onPageSelectedCallback: (HomeChapterRecordModel) -> Unit) : GoodsListAdapter(context), SectionIndexer {

    // 每个分区：视图类型 与 该分区的数据列表
    var mPairs : List<Pair<Int, List<*>>> = arrayListOf()

    /**
     * A null list counts as zero rows, so sections sized [1, 3, null] give 4 rows.
     */
    override fun getItemCount(): Int {
        return mPairs.sumOf { it.second?.size ?: 0 }
    }

    /**
     * All rows in a section share its type. A position past the end resolves to section 0, and a
     * null type makes `!!` throw.
     */
    override fun getItemViewType(position: Int): Int {
        val sectionForPosition = getSectionForPosition(position)
        return mPairs[sectionForPosition].first!!
    }

    /**
     * Clamps the index into [0, size - 1] and then sums the sizes of the earlier sections. With
     * sizes [1, 3, 2], section 2 starts at row 4 and an index of 9 clamps to 2. With an empty
     * `mPairs` the clamp leaves -1, the loop does nothing and the result is 0.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var section = sectionIndex
        if (section < 0) {
            section = 0
        }
        if (section > mPairs.size - 1) {
            section = mPairs.size - 1
        }
        if (section == 0) {
            return 0
        }
        var sum = 0
        for (sec in 0 until section){
            val list = mPairs[sec].second
            sum += list?.size ?: 0
        }
        return sum
    }

    /**
     * Each section covers the half-open range [sum, sum + size), so empty or null sections match
     * no position. With sizes [1, 3, 2], position 4 falls in [4, 6) and gives section 2. Any
     * position not covered returns 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        // Position 0 maps to section 0 only when that section has rows.
        if (position == 0 && (mPairs.firstOrNull()?.second?.size ?: 0) > 0) return 0
        var sec = 0
        var sum = 0
        for (pair in mPairs) {
            if (position in sum until sum + (pair.second?.size ?: 0)) {
                return sec
            }
            sum += pair.second?.size ?: 0
            sec++
        }
        return 0
    }

    override fun getSections(): Array<Any> {
        TODO("Not yet implemented")
    }

    /**
     * The numbers here must match the `first` values that callers put into `mPairs`;
     * `notifyCourseTimeChanged`, `notifyLiveSwitchChanged` and `hasMultipleLiveRooms` depend on 8
     * meaning courses and 6 meaning live rows. The click callbacks given to the constructor are
     * handed to the holders that need them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        YLog.i(this,"onCreateViewHolder: $viewType")
        return when(viewType) {
            7 -> {
                val binding = HomeItemMaterialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeMaterialViewHolder(binding, materialClickCallback)
            }
            1 -> {
                val binding = HomeItemVpChapterRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeChapterRecordViewHolder(binding, onPageSelectedCallback)
            }
            6 -> {
                val binding = HomeItemLiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeLiveViewHolder(binding, liveBookClickCallback)
            }
            2 -> {
                val binding = HomeItemFeatureGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeFeatureGroupViewHolder(binding, featureClickCallback)
            }
            3 -> {
                val binding = HomeItemReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeReportViewHolder(binding)
            }
            4 -> {
                val binding = HomeItemRecommendActivityGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeRecommendActivityGroupViewHolder(binding)
            }
            5 -> {
                val binding = HomeItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeBannerViewHolder(binding)
            }
            8 -> {
                val binding = HomeItemCourseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HomeGoodsViewHolder(binding)
            }
            9 -> {
                val binding = HomeItemWechatSaleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // This holder is built from the root view alone; `onBindViewHolder` fills its
                // count-down layout.
                WechatSaleItemViewHolder(binding.root)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Dispatch goes by holder class, not by view type. For the chapter record, feature, activity,
     * banner and live holders, the element at a row is itself a list that one row shows whole. The
     * material and goods holders get the row's index within its section and whether it is the
     * section's first row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionForPosition = getSectionForPosition(position)
        when(holder) {
            is HomeChapterRecordViewHolder -> {
                holder.setRecords(getItemAtPosition(position) as List<HomeChapterRecordModel>)
            }
            is HomeFeatureGroupViewHolder -> {
                holder.bindFeatures(getItemAtPosition(position) as List<HomeFeatureModel>)
            }
            is HomeReportViewHolder -> {
                holder.bindReport(getItemAtPosition(position) as HomeReportModel)
            }
            is HomeRecommendActivityGroupViewHolder -> {
                holder.bindActivities(getItemAtPosition(position) as List<CourseActivity>)
            }
            is HomeBannerViewHolder -> {
                holder.setBanners(getItemAtPosition(position) as MutableList<Banner>)
            }
            is HomeLiveViewHolder -> {
                holder.setLiveList(getItemAtPosition(position) as List<GoodsLiveDetailBean>)
            }
            is HomeMaterialViewHolder -> {
                // With sizes [1, 3], position 2 is in section 1, which starts at 1, so this gives
                // index 1 and not-first.
                val sectionPosition: Int = getPositionForSection(sectionForPosition)
                holder.bindItem(getItemAtPosition(position) as ActivityListRes.DataBean.ListBean,
                    position - sectionPosition, sectionPosition == position)
            }
            is HomeGoodsViewHolder -> {
                val sectionPosition: Int = getPositionForSection(sectionForPosition)
                holder.bindGoods(getItemAtPosition(position) as GoodsGroupListBean,sectionPosition == position, position - sectionPosition)
            }
            is WechatSaleItemViewHolder -> {
                val layout = holder.countDownLayout
                // Every row of this section binds the section's first element, and only when the
                // layout exists and the list is not empty.
                val saleList = mPairs[sectionForPosition].second
                if (layout != null && saleList != null && saleList.isNotEmpty()) {
                    layout.setData(saleList[0] as WechatSaleBean, "首页")
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }
    /**
     * With no payloads this does a full bind. Otherwise only the first payload selects the
     * refresh, and a payload or holder that matches no branch leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The payload must be a String; anything else fails this cast.
            val payload = payloads[0] as String
            if (payload == "chapter_record" && holder is HomeChapterRecordViewHolder) {
                holder.refresh()
            } else if (payload.startsWith("live_") && holder is HomeLiveViewHolder) {
                // A payload `"live_42"` splits into ["live", "42"] and marks live 42 as
                // subscribed; `notifyLiveStatusChanged` builds this form.
                holder.markSubscribed(payload.split("_")[1].toLong())
            } else if (payload == "liveSwitch" && holder is HomeLiveViewHolder) {
                holder.showNextLive()
            } else if (holder is HomeGoodsViewHolder) {
                // Goods rows pass the whole payload list on, such as the "time" posted by
                // `notifyCourseTimeChanged`.
                val goodsBean = getItemAtPosition(position) as GoodsGroupListBean?
                holder.getGoodsCardDelegate().bindPayloads(goodsBean, payloads)
            }
        }
    }

    /**
     * Uses the same cumulative-range walk as `getSectionForPosition`. A size above zero means the
     * list is non-null, so `!!` holds, and positions past the end give null.
     */
    private fun getItemAtPosition(position: Int): Any? {
        var sum = 0
        for (sectionIndex in mPairs.indices) {
            if (position >= sum && position < sum + (mPairs[sectionIndex].second?.size ?: 0)) {
                return mPairs[sectionIndex].second!![position - sum]
            }
            sum += (mPairs[sectionIndex].second?.size ?: 0)
        }
        return null
    }

    /**
     * Only the first section of type 8 is refreshed, and all of its rows are; a section starting
     * at 4 with 2 items updates rows 4 and 5 with payload "time".
     */
    fun notifyCourseTimeChanged() {
        for (index in mPairs.indices) {
            if (mPairs[index].first == 8) {
                val positionForSection = getPositionForSection(index)
                notifyItemRangeChanged(positionForSection, mPairs[index].second?.size ?: 0, "time")
                break
            }
        }
    }

    /**
     * Refreshes only the first row of the first type 6 section; the payload makes that holder call
     * `showNextLive`.
     */
    fun notifyLiveSwitchChanged() {
        for (index in mPairs.indices) {
            if (mPairs[index].first == 6) {
                val positionForSection = getPositionForSection(index)
                notifyItemChanged(positionForSection, "liveSwitch")
                break
            }
        }
    }

    /**
     * The live section's first element is the list of rooms, so the result is true only when that
     * list has two or more entries. A missing section, or a first element that is not a list,
     * gives false.
     */
    fun hasMultipleLiveRooms(): Boolean {
        val liveMap = mPairs.firstOrNull {
            it.first == 6
        } ?: return false
        val liveList = liveMap.second?.firstOrNull() as? List<*> ?: return false
        return liveList.size > 1
    }

    /**
     * The `break` leaves only the inner loop, so later type 8 sections are still scanned, but the
     * flag never goes back to false.
     */
    fun hasDiscountedLimitGoods(): Boolean {
        var hasDiscountedLimit = false
        for (map in mPairs) {
            if (map.first == 8 && map.second != null) {
                for (it in map.second as MutableList<*>) {
                    if (it is GoodsGroupListBean) {
                        if (it.isDiscountedLimit) {
                            hasDiscountedLimit = true
                            break
                        }
                    }
                }
            }
        }
        return hasDiscountedLimit
    }

    /**
     * Unlike `notifyLiveSwitchChanged`, this posts to the first row of every type 6 section, with
     * no early exit.
     */
    fun notifyLiveStatusChanged(liveId: Int) {
        for (index in mPairs.indices) {
            if (mPairs[index].first == 6) {
                notifyItemChanged(getPositionForSection(index), "live_$liveId")
            }
        }
    }

    /**
     * Goods row with a section title. The click listener reads the in-section index that
     * `bindGoods` stores as a view tag, so a row has to be bound before it is clicked.
     */
    inner class HomeGoodsViewHolder(private val binding: HomeItemCourseBinding): CommonClassViewHolder(binding.root) {

        init {
            setOnGoodsCardViewListener(object : GoodsCardViewHolderDelegate.OnGoodsCardViewListener {
                override fun onGoodsCardViewClicked(v: View?, item: GoodsGroupListBean?) {
                    // The tag holds the 0-based row index within the goods section. It is sent to
                    // the detail screen as the seat position.
                    val position = v!!.getTag(R.id.tag_positionInSection) as Int
                    GoodsDetailActivity.startWithSeat(v.context, item!!.id, "首页", "精品课程", position.toString())
                }
            })
        }

        fun bindGoods(item: GoodsGroupListBean, isFirst: Boolean, positionInSection: Int) {
            // The title shows only on the section's first row, so it appears once above the goods
            // list.
            binding.sectionTitle.visibility = if (isFirst) View.VISIBLE else View.GONE
            getGoodsCardDelegate().bind(item)
            itemView.setTag(R.id.tag_positionInSection, positionInSection)
        }

    }

}
