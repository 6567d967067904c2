package com.lorlanex.android.tiku.ui.mockexam.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.edu24.data.server.entity.GoodsGroupDetailBean
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes
import com.lorlanex.android.tiku.databinding.MockItemAreaEditBinding
import com.lorlanex.android.tiku.databinding.MockItemAwardBinding
import com.lorlanex.android.tiku.databinding.MockItemCategoryBinding
import com.lorlanex.android.tiku.databinding.MockItemExplainBinding
import com.lorlanex.android.tiku.databinding.MockItemGoodsBinding
import com.lorlanex.android.tiku.databinding.MockItemRankGroupBinding
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockRankModel
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockAreaViewHolder
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockAwardInfoViewHolder
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockCategoryViewHolder
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockExplainInfoViewHolder
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockGoodsViewHolder
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockRankViewHolder

/**
 * The list of the mock-exam screen: sections ([mPairs], each a view type and its items) laid out
 * one after the other. The subjects section has one row per subject (sign-up, exam, report); the
 * other sections are single cards (area, rankings, course, award, explanation).
 *
 * @param onMockItemClick a subject's sign-up was tapped
 * @param onMockNotStartedClick the area was tapped (with the current area id) to pick another
 */
class MockExamAdapter(
    private val onMockItemClick: (MockSubjectListDataBean.MockSubjectListBean) -> Unit,
    private val onMockNotStartedClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_AREA = 1
        const val TYPE_CATEGORY = 2
        const val TYPE_RANK = 3
        const val TYPE_GOODS = 4
        const val TYPE_AWARD = 5
        const val TYPE_EXPLAIN = 6
    }

    var mPairs: List<Pair<Int, List<*>>> = arrayListOf()

    /** Rebinds every row, e.g. after a sign-up changed a subject's state. */
    fun reset() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mPairs.sumOf { it.second?.size ?: 0 }

    override fun getItemViewType(position: Int): Int {
        if (mPairs.isEmpty()) {
            return 0
        }
        return mPairs[getSectionForPosition(position)].first ?: 0
    }

    /** The section a flat position lies in; positions outside the list give section 0. */
    fun getSectionForPosition(position: Int): Int {
        var start = 0
        mPairs.forEachIndexed { index, pair ->
            val size = pair.second?.size ?: 0
            if (position >= start && position < start + size) {
                return index
            }
            start += size
        }
        return 0
    }

    /** The flat position of a section's first row. */
    fun getPositionForSection(section: Int): Int {
        var start = 0
        for (i in 0 until Math.min(section, mPairs.size)) {
            start += mPairs[i].second?.size ?: 0
        }
        return start
    }

    /** The number of rows of a section (0 for none). */
    fun getSectionItemCount(section: Int): Int {
        if (section < 0 || section >= mPairs.size) {
            return 0
        }
        return mPairs[section].second?.size ?: 0
    }

    private fun itemAt(position: Int): Any? {
        val section = getSectionForPosition(position)
        return mPairs[section].second?.get(position - getPositionForSection(section))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_AREA -> MockAreaViewHolder(MockItemAreaEditBinding.inflate(inflater, parent, false), onMockNotStartedClick)
            TYPE_CATEGORY -> MockCategoryViewHolder(MockItemCategoryBinding.inflate(inflater, parent, false), onMockItemClick)
            TYPE_RANK -> MockRankViewHolder(MockItemRankGroupBinding.inflate(inflater, parent, false))
            TYPE_GOODS -> MockGoodsViewHolder(MockItemGoodsBinding.inflate(inflater, parent, false))
            TYPE_AWARD -> MockAwardInfoViewHolder(MockItemAwardBinding.inflate(inflater, parent, false))
            TYPE_EXPLAIN -> MockExplainInfoViewHolder(MockItemExplainBinding.inflate(inflater, parent, false))
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemAt(position)
        when (holder) {
            is MockAreaViewHolder -> holder.bindArea(item as MockSysAreaRes.DataBean)
            is MockCategoryViewHolder -> {
                val section = getSectionForPosition(position)
                val first = getPositionForSection(section)
                val last = first + getSectionItemCount(section) - 1
                holder.bind(item as MockSubjectListDataBean.MockSubjectListBean, position == first, position == last)
            }
            is MockRankViewHolder -> holder.bind(item as MockRankModel)
            is MockGoodsViewHolder -> holder.bind(item as GoodsGroupDetailBean)
            is MockAwardInfoViewHolder -> holder.showAwardInfo(item as CharSequence)
            is MockExplainInfoViewHolder -> holder.showExplainInfo(item as CharSequence?)
        }
    }
}
