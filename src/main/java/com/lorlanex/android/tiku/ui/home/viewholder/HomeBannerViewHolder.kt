/*
 * Shows banner images as auto-advancing pages in a pager inside a RecyclerView item. setBanners
 * pads a copy of the list for looping, wraps it in a new BannerAdapter, and binds the page
 * indicator to the pager. Each page is an ImageView that Glide loads with rounded corners and a
 * placeholder. Tapping a page passes its banner and a 1-based number to Banner.jumpByBanner.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.tiku.health.R
import com.bumptech.glide.Glide
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.widgets.RoundedCornersTransformation
import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter
import com.lorlanex.android.tiku.databinding.HomeItemBannerBinding
import com.lorlanex.android.tiku.model.Banner

class HomeBannerViewHolder(private val binding: HomeItemBannerBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Pager timing and page spacing are set once per holder, so they stay the same across
        // every later setBanners call.
        binding.pager.setChangeDelay(3000)
        binding.pager.pageMargin = DisplayUtils.dp2px(itemView.context, 8f)
    }

    fun setBanners(banners: MutableList<Banner>) {
        // The pages are a padded copy, so a rebind with the same list pads it once: [A, B, C]
        // gives the pages [C, A, B, C, A]. A single banner gets no padding.
        val list = banners.toMutableList()
        // This guard also protects list.last(), which throws on an empty list. Empty and one-item
        // lists go to the adapter unchanged.
        if (list.size > 1) {
            // 在最前补上最后一张，在最后补上原来的第一张，用于循环滚动
            list.add(0, list.last())
            // After the insert at index 0, list[1] is the original first banner: [A, B, C] becomes
            // [C, A, B, C], and appending list[1] adds A.
            list.add(list[1])
        }
        val adapter = BannerAdapter(itemView.context, list)
        // A new adapter replaces the old one on every call. The indicator is bound after that, so
        // it follows the pager that now holds the new pages.
        binding.pager.adapter = adapter
        binding.indicator.setViewPager(binding.pager)
    }

    inner class BannerAdapter(context: Context?, datas: List<Banner>?) :
        LoopPagerAdapter<Banner>(context, datas, null) {
        private val cornerRadius = DisplayUtils.dp2px(5f) // 图片圆角半径

        override fun onInstantiateItem(container: ViewGroup, position: Int, banner: Banner?): Any {
            val context = container.context
            val bannerIv = ImageView(context)
            bannerIv.scaleType = ImageView.ScaleType.FIT_XY
            val lp = ViewPager.LayoutParams()
            lp.height = DisplayUtils.dp2px(100F)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            container.addView(bannerIv, lp)
            Glide.with(context)
                .load(banner?.path)
                .transform(RoundedCornersTransformation(container.context, cornerRadius, 0))
                .placeholder(R.mipmap.banner_default)
                .into(bannerIv)
            // The listener captures the padded page index, which toRealPosition converts before
            // the number is built.
            bannerIv.setOnClickListener {
                // 第几张轮播图，从1开始
                val number: String =
                    (toRealPosition(position) + 1).toString()

                Banner.jumpByBanner(context, banner, "首页", "轮播图", number)
            }
            return bannerIv
        }

        /**
         * The page object is the ImageView itself, so removing it from the container undoes the
         * addView done in onInstantiateItem.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }
}
