/*
 * Binds one goods group into a list row: a title, a capped purchase count, a sale price with an
 * optional struck-through original price, and a buy button. The button's label and click target
 * depend on whether the goods are free and whether boughtStatus is 1. The constructor sets the
 * strike-through flag once. bind rewrites every text and visibility for each item, so a recycled
 * row keeps nothing from the item it showed before.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu24.data.server.entity.GoodsGroupDetailBean
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity
import com.lorlanex.android.platform.utils.StringUtils
import com.lorlanex.android.tiku.databinding.MockItemGoodsBinding
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity

class MockGoodsViewHolder(private val binding: MockItemGoodsBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // The strike-through flag is set once per holder because the views are reused. bind only
        // switches this view's text and visibility.
        binding.originalPrice.paint.flags = binding.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Adds boughtCount and buyerCount, and caps the sum at limit unless limit is 0, which means no
     * cap. For example, with limit 50 and counts 30 + 40 it returns 50; with limit 0 it returns
     * 70.
     */
    private fun calcBoughtCount(bean: GoodsGroupDetailBean): Int {
        return when (bean.limit) {
            0 -> {
                bean.boughtCount + bean.buyerCount
            }
            else -> {
                if (bean.boughtCount + bean.buyerCount > bean.limit) {
                    bean.limit
                } else {
                    bean.boughtCount + bean.buyerCount
                }
            }
        }
    }


    fun bind(goodsGroupDetailBean: GoodsGroupDetailBean) {
        goodsGroupDetailBean.let { bean ->
            binding.title.text = bean.name
            binding.boughtCount.text = "${calcBoughtCount(bean)}人已购买"
            if (bean.isFree) {
                binding.salePrice.text = "免费"
                binding.originalPrice.visibility = View.GONE
                binding.btnBuy.text = "立即领取"
            } else {
                // Takes the lowest of minPrice, minSalePrice and, when present, the activity's
                // minPrice. For example, prices 199, 159 and 129 give 129.
                var salePrice = Math.min(bean.minPrice, bean.minSalePrice)

                if (bean.goodsActivity != null && bean.goodsActivity.info != null) {
                    salePrice = Math.min(salePrice, bean.goodsActivity.info.minPrice)
                }
                val spb = SpannableStringBuilder("¥" + StringUtils.formatPrice(salePrice))
                // Shrinks the currency sign at index 0 to 11 dp, because the true argument means
                // the size is in dip.
                spb.setSpan(AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (!bean.isOnlyOnePrice()) {
                    spb.append("起")
                    // The appended suffix character gets the same 11 dp size. It is added only
                    // when the goods have more than one price.
                    spb.setSpan(AbsoluteSizeSpan(11, true), spb.length - 1, spb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.salePrice.text = spb
                // The original price is shown only when the displayed price differs from
                // minSalePrice. With 199/159/129 it shows ¥199; without a cheaper activity price,
                // 159 equals 159 and it stays hidden.
                if (salePrice != bean.minSalePrice) {
                    binding.originalPrice.text = "¥" + StringUtils.formatPrice(bean.minPrice)
                    binding.originalPrice.visibility = View.VISIBLE
                } else {
                    binding.originalPrice.visibility = View.GONE
                }
                binding.btnBuy.text = "立即购买"
            }
            // Runs after both branches, so boughtStatus 1 replaces the button label even for free
            // goods.
            if ((bean.boughtStatus == 1)) {
                binding.btnBuy.text = "查看课程"
            }

            // The listener captures this bean, and each bind replaces the listener with one for
            // the new item.
            binding.btnBuy.setOnClickListener {
                if (bean.boughtStatus == 1) {
                    MyCourseActivity.start(it.context)
                } else {
                    GoodsDetailActivity.startForUpgrade(it.context, bean.id, 0, 0, 0)
                }
            }
        }
    }

}
