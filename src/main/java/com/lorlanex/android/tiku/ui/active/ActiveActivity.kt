/*
 * Shows the goods tied to a question box, grouped into sections, and lets the user open a goods
 * detail page to activate one. The activity reads a box id from its intent, attaches a presenter
 * and asks it for goods. The presenter reports back through the view callbacks, which toggle the
 * pull-to-refresh spinner and, on success, install a fresh adapter. The adapter lays the items of
 * all section pairs end to end as one run of rows and shows the section label on the first row of
 * each section. When no section holds any item, it shows a single empty-state row instead.
 */
package com.lorlanex.android.tiku.ui.active

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.tiku.health.R
import com.lorlanex.android.platform.widgets.LoadingDataStatusView
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActiveItemQuestionBoxGoodsBinding
import com.lorlanex.android.tiku.databinding.ActivityActiveBinding
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes.DataBean
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.EmptyViewHolder
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity
import com.yy.android.educommon.log.YLog

/**
 * 激活
 */
class ActiveActivity : BaseActivity(), ActiveActivityContract.ActiveMvpView {
    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * A new adapter replaces the old one on each success, so a refresh rebuilds all rows rather
     * than updating them.
     */
    override fun onGetQuestionBoxGoodsSuccess(pairList: MutableList<Pair<String, MutableList<QuestionBoxGoodsRes.DataBean>>>) {
        binding.recycleView.adapter = QuestionBoxGoodsAdapter(pairList)
    }

    /**
     * Failure is only logged here; whatever list is already shown stays on screen.
     */
    override fun onGetQuestionBoxGoodsFailure(throwable: Throwable) {
        YLog.e(this, "onGetQuestionBoxGoodsFailure: ", throwable)
    }

    private lateinit var binding: ActivityActiveBinding

    /**
     * Typed to the contract, so the activity relies only on getQuestionBoxGoods, onAttach and
     * onDetach.
     */
    private lateinit var presenter: ActiveActivityContract.ActivePresenter<ActiveActivityContract.ActiveMvpView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields box id 0, which is still passed to the presenter.
        val boxId = intent.getLongExtra("boxId", 0)
        binding = ActivityActiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The listener uses presenter only when a refresh happens, which comes after onCreate has
        // assigned it below.
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.getQuestionBoxGoods(boxId, UserHelper.getAuthorization())
            }

        })
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primary_color)
        presenter =
            ActivePresenterImpl(ApiFactory.getInstance().jApi)
        // Attach before the first request so the presenter has a view to report to.
        presenter.onAttach(this)
        presenter.getQuestionBoxGoods(boxId, UserHelper.getAuthorization())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with onAttach in onCreate, releasing the view when the activity ends.
        presenter.onDetach()
    }

    companion object



    /**
     * Each pair holds a section name and its items; rows are the items laid end to end, with no
     * separate header rows.
     */
    class QuestionBoxGoodsAdapter(private var sectionList: MutableList<Pair<String, MutableList<DataBean>>>) :
        RecyclerView.Adapter<ViewHolder>(), SectionIndexer {

        /**
         * Sum of all section sizes; 0 when the list is empty or every section is empty.
         */
        private fun countItems(): Int {
            var counts = 0
            if (sectionList.size > 0) {
                for (pair in sectionList) {
                    counts += pair.second.size
                }
            }
            return counts
        }

        /**
         * Walks the sections, subtracting each size from the position until it falls inside one.
         * With sizes [2, 3], position 3 skips section 0 (pos becomes 1) and returns item 1 of
         * section 1; positions past the end give null.
         */
        fun getItem(position: Int): Any? {
            var pos = position
            for (i in sectionList.indices) {
                if (pos >= 0 && pos < sectionList[i].second.size) {
                    return sectionList[i].second[pos]
                }
                pos -= sectionList[i].second.size
            }
            return null
        }

        /**
         * Type 2 marks the single empty-state row and type 1 a goods row; onCreateViewHolder picks
         * the holder from this.
         */
        override fun getItemViewType(position: Int): Int {
            return if (countItems() == 0) {
                2
            } else {
                1
            }
        }

        /**
         * Returns the flat position of a section's first item, clamping the index into range. With
         * sizes [2, 3], section 1 gives 2, and section 5 clamps to 1 and also gives 2. With no
         * sections the clamp yields -1, the loop runs zero times and 0 is returned.
         */
        override fun getPositionForSection(sectionIndex: Int): Int {
            var section = sectionIndex
            if (section < 0) section = 0
            if (section > sectionList.size - 1) {
                section = sectionList.size - 1
            }
            if (section == 0) {
                return 0
            }
            var sectionPosition = 0
            for (i in 0 until section) {
                sectionPosition += sectionList[i].second.size
            }
            return sectionPosition
        }

        /**
         * Same walk as getItem, but returns the section index; positions beyond the end fall back
         * to section 0. With sizes [2, 3], position 2 leaves section 0 with pos 0 and returns 1.
         * Empty sections are passed over, since no pos is below zero.
         */
        override fun getSectionForPosition(position: Int): Int {
            if (position == 0) {
                return 0
            }
            var pos = position
            for (i in sectionList.indices) {
                if (pos >= 0 && pos < sectionList[i].second.size) {
                    return i
                }
                pos -= sectionList[i].second.size
            }
            return 0
        }

        /**
         * No section labels are offered to the indexer.
         */
        override fun getSections(): Array<Any> {
            return emptyArray()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Goods rows are filled from the item at this position; any other holder is the
            // empty-state row, whose root view is cast to LoadingDataStatusView.
            if (holder is BoxGoodsViewHolder) {
                // The label shows only on the row where the section's first position equals this
                // one; with sizes [2, 3] that is rows 0 and 2. The label text comes from the
                // item's getType, not from the pair's name.
                val sectionIndex = getSectionForPosition(position)
                val positionForSection = getPositionForSection(sectionIndex)
                val dataBean: DataBean = getItem(position) as DataBean
                if (positionForSection == position) {
                    holder.binding.type.visibility = View.VISIBLE
                    holder.binding.type.text = dataBean.getType()
                } else {
                    holder.binding.type.visibility = View.GONE
                }
                holder.binding.title.text = dataBean.title
                //文案和样式
                if (TextUtils.isEmpty(dataBean.activityDesc)){
                    holder.binding.activityDesc.visibility = View.GONE
                } else {
                    holder.binding.activityDesc.visibility = View.VISIBLE
                    holder.binding.activityDesc.text = dataBean.activityDesc
                }
                // Status 1 shows the item as already activated with its button disabled; any other
                // status leaves the button enabled.
                if (dataBean.status == 1){
                    holder.binding.activityDesc.setBackgroundResource(R.drawable.active_bg_actived_activity_desc)
                    holder.binding.active.isEnabled = false
                    holder.binding.active.text = "已激活"
                    //价格样式
                    holder.binding.discountPrice.setTextColor(Color.parseColor("#FF999999"))
                } else {
                    holder.binding.activityDesc.setBackgroundResource(R.drawable.active_bg_unactive_activity_desc)
                    holder.binding.active.isEnabled = true
                    holder.binding.active.text = "激活"
                    //价格样式
                    holder.binding.discountPrice.setTextColor(Color.parseColor("#FFFF5252"))
                }
                // The currency sign and the trailing unit get a 12dp size while the digits keep
                // the view's own size. For price 99 the text has length 4, so the spans cover 0..1
                // and 3..4.
                val spannableString = SpannableString("¥${dataBean.price}元")
                // 设置起始字符与结束字符应用绝对大小
                spannableString.setSpan(
                    AbsoluteSizeSpan(12, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    AbsoluteSizeSpan(
                        12, true
                    ), spannableString.length - 1, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.binding.discountPrice.text = spannableString
                // The struck-through original price appears only when it differs from the current
                // price.
                if (dataBean.price == dataBean.originalPrice) {
                    holder.binding.oriPrice.visibility = View.GONE
                } else {
                    holder.binding.oriPrice.text = "¥${dataBean.originalPrice}元"
                    holder.binding.oriPrice.visibility = View.VISIBLE
                }
                // Stored on the button so the click listener, set once in the holder, reads the
                // item bound at click time, even after the holder is recycled for another row.
                holder.binding.active.tag = dataBean
            } else {
                (holder.itemView as LoadingDataStatusView).showEmpty(
                    R.mipmap.material_ic_empty,
                    "本题库免费体验，更多课程体验\n可到“课程”页面了解哦！",
                    android.R.color.transparent)

            }
        }

        inner class BoxGoodsViewHolder(val binding: ActiveItemQuestionBoxGoodsBinding) : ViewHolder(binding.root){
            init {
                // Strike-through is added once per holder, since holders are reused across rows.
                binding.oriPrice.paint.flags = binding.oriPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.active.setOnClickListener {
                   val dataBean = it.tag as DataBean
                    //到商品详情页添加到购物车
                    GoodsDetailActivity.startWithBelong(it.context, dataBean.goodsGroupId, "激活", "题库激活")
                }
            }
        }

        /**
         * Reports one row when there are no items, so the empty-state row is shown.
         */
        override fun getItemCount(): Int {
            val counts = countItems()
            return if (counts == 0){
                counts + 1
            } else {
                counts
            }
        }

        /**
         * Any view type other than 1 gets the empty-state holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if(viewType == 1){
                return BoxGoodsViewHolder(
                    ActiveItemQuestionBoxGoodsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            } else {
                return  EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false), null)
            }
        }

    }
}
