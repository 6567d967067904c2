/*
 * Binds one home-feed card that shows a single live session from a list and can step through that
 * list. setLiveList stores the list, resets the position and binds the first entry. showNextLive
 * advances the shared index and rebinds, and markSubscribed sets one entry to subscribed and
 * rebinds it. bindBean fills every view from one bean, then stores that bean as the tag of the
 * root and the book button; the click listeners set up in init read it back from there. A
 * non-empty list must be set before showNextLive or markSubscribed is called.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveDetailActivity
import com.lorlanex.android.liveplatform.LiveTimeUtils
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.widgets.RoundedCornersTransformation
import com.lorlanex.android.platform.widgets.text.IconTextSpan
import com.lorlanex.android.tiku.databinding.HomeItemLiveBinding
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.live.CategoryLiveListActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.text.SimpleDateFormat
import java.util.Date

class HomeLiveViewHolder(
        private val binding: HomeItemLiveBinding,
        private val bookClickCallback: (GoodsLiveDetailBean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * One transformation with a 7dp corner radius is built per holder and reused for every avatar
     * load.
     */
    private val cornersTransformation = RoundedCornersTransformation(
            itemView.context, DisplayUtils.dp2px(7f), 0)

    /**
     * Only setLiveList assigns this, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveList: List<GoodsLiveDetailBean>
    /**
     * Index into liveList of the bean on screen; the modulo in showNextLive keeps it in range.
     */
    private var currentIndex = 0

    init {
        itemView.setOnClickListener {
            // The bean comes from the tag written by the last bindBean call, so a click before any
            // bind fails the cast.
            val bean = it.tag as GoodsLiveDetailBean
            GoodsLiveDetailActivity.start(it.context, bean.id)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.btnBook.setOnClickListener {
            val bean = it.tag as GoodsLiveDetailBean
            bookClickCallback.invoke(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.more.setOnClickListener {
            // The stored second category is parsed as an Int, so a non-numeric value throws
            // NumberFormatException.
            val className = EduPrefStore.getInstance().getSecondCategoryStr(it.context)
            CategoryLiveListActivity.start(it.context, className.toInt())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTime(timeStamp: Long): String {
        val date = Date(timeStamp)
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateTime(timeStamp: Long): String {
        val date = Date(timeStamp)
        val formatter = SimpleDateFormat("MM月dd日 HH:mm")
        return formatter.format(date)
    }

    fun markSubscribed(id: Long) {
        if (liveList.isNotEmpty()) {
            for (live in liveList) {
                // Ids are compared as Int, so the Long argument is narrowed first; only the first
                // match is changed and bound into the views.
                if (live.id == id.toInt()) {
                    live.isSubscribe = 1
                    bindBean(live)
                    break
                }
            }
        }
    }

    fun setLiveList(list: List<GoodsLiveDetailBean>) {
        liveList = list
        currentIndex = 0
        // Throws on an empty list; currentIndex starts again at 0.
        bindBean(list[0])
    }

    private fun bindBean(bean: GoodsLiveDetailBean) {

        val now = System.currentTimeMillis()
        // Both bounds are strict, so at exactly the start or end millisecond the card takes the
        // booking branch.
        when {
            now > LiveTimeUtils.getStartTimeMillis(bean.startTime) &&
                    now < LiveTimeUtils.getEndTimeMillis(bean.endTime) -> {
                binding.dateTime.visibility = View.GONE
                binding.liveImage.visibility = View.VISIBLE
                binding.liveText.visibility = View.VISIBLE
                Glide.with(itemView.context)
                        .load(R.drawable.home_ic_living)
                        .into(binding.liveImage)

                // Inside the live window the button stays enabled whatever the subscribe flag is,
                // so a tap still reaches the book callback.
                binding.btnBook.isEnabled = true
                binding.btnBook.text = "进入直播"
            }
            else -> {
                binding.dateTime.visibility = View.VISIBLE
                binding.liveText.visibility = View.GONE
                binding.liveImage.visibility = View.GONE
                binding.dateTime.text = "时间：${formatTimeRange(bean.startTime, bean.endTime)}"
                when {
                    bean.isSubscribe() -> {
                        binding.btnBook.text = "已预约"
                        binding.btnBook.isEnabled = false
                    }
                    else -> {
                        binding.btnBook.isEnabled = true
                        binding.btnBook.text = "立即预约"
                    }
                }
            }
        }

        Glide.with(itemView.context)
                .load(bean.teacherBigPic)
                .transform(FitCenter(itemView.context), cornersTransformation)
                .into(binding.ivTeacherAvatar)

        // Names longer than four characters are cut to their first four.
        binding.name.text = "讲师：${if (bean.teacherName.length > 4)
            bean.teacherName.substring(0, 4) else bean.teacherName}"
        binding.textHaveBook.text = (bean.total).toString() + "人已预约"
        val title = bean.title

        val spannableString = SpannableStringBuilder(title)
        if (bean.isSummit()) {
            spannableString.insert(0, "峰会 ")
            // The span covers indices 0 to 2, the two label characters, and leaves the inserted
            // space unstyled.
            spannableString.setSpan(IconTextSpan(itemView.context, R.color.primary_color, "峰会",
                    DisplayUtils.dp2px(15f).toFloat()), 0, "峰会 ".length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.title.text = spannableString

        binding.btnBook.tag = bean
        binding.root.tag = bean
    }

    private fun formatTimeRange(startTime: Long, endTime: Long): String {
        // Spans longer than 86,400,000 ms show the date on both ends. A span of one day or less
        // shows only HH:mm for the end, so 09:00 to 11:00 prints the dated start and then 11:00.
        return if (endTime - startTime > 24 * 60 * 60 * 1000) {
            "${formatDateTime(startTime)}-${formatDateTime(endTime)}"
        } else {
            "${formatDateTime(startTime)}-${formatTime(endTime)}"
        }
    }

    fun showNextLive() {
        // With three items, index 2 wraps to 0; an empty list would divide by zero here.
        currentIndex = (currentIndex + 1) % liveList.size
        bindBean(liveList[currentIndex])
    }
}
