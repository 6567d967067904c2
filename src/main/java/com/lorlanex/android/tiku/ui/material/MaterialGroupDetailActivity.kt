/*
 * Shows the detail screen for one group-buy activity: it loads the activity, builds one tab per
 * pack, lists the documents of the selected pack, and switches the action panel to match the
 * activity and group state. onCreate attaches the presenter and asks for the detail. The presenter
 * answers through the view callbacks here. onGetActivityDetail rebuilds the tabs, and TabLayout
 * selects the first added tab, which triggers the document request. It then calls
 * updateViewsForStatus. Creating a group reloads the detail and posts an EventBus message. One
 * CountDownTimer field is shared by every countdown, replaced on each start and cancelled in
 * onDestroy.
 */
package com.lorlanex.android.tiku.ui.material

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.bumptech.glide.Glide
import com.zaltenex.newclass.storage.DbStore
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.utils.WxShareUtil
import com.google.android.material.tabs.TabLayout
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialGroupDetailBinding
import com.lorlanex.android.tiku.databinding.MaterialItemDocumentBinding
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes
import com.lorlanex.android.tiku.ui.material.widget.MaterialPackTabView
import com.lorlanex.android.tiku.ui.material.widget.MaterialToast
import com.lorlanex.android.tiku.utils.BitmapUtils
import com.lorlanex.android.tiku.utils.Manifest
import com.lorlanex.android.tiku.utils.TimeStringUtil
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import de.greenrobot.event.EventBus

/**
 * 拼团详情页
 */
class MaterialGroupDetailActivity : BaseActivity(),
    MaterialGroupDetailActivityContract.IMaterialGroupDetailMvpView {

    /**
     * Read from the intent in onCreate; when it is null, an empty string is sent to the presenter
     * instead.
     */
    private var openId: String? = null
    /**
     * Defaults to 0 when the extra is missing; also used in the share path and for re-creating a
     * group after failure.
     */
    private var activityId = 0
    /**
     * Assigned in onCreate before any request is made; the tab listener uses it, but tabs only
     * exist after the detail callback, so it is set by then.
     */
    private lateinit var presenter: MaterialGroupDetailActivityContract.IMaterialGroupDetailPresenter<MaterialGroupDetailActivityContract.IMaterialGroupDetailMvpView>
    /**
     * Holds at most one running countdown; startCountDown cancels the previous one before
     * replacing it, so two timers never write the same text view.
     */
    private var countDownTimer: CountDownTimer? = null

    private lateinit var binding: ActivityMaterialGroupDetailBinding

    companion object {
        /**
         * The keys written here must match the ones read back in onCreate.
         */
        fun start(context: Context, openId: String, categoryId: Int, activityId: Int) {
            val intent = Intent(context, MaterialGroupDetailActivity::class.java)
            intent.putExtra("openId", openId)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("activityId", activityId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialGroupDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each selection loads that pack's documents, using the pack id stored as the tab tag; the
        // cast needs the tag to be a boxed Long.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                YLog.d(this, "onTabSelected: ")
                if (tab != null) {
                    presenter.getDocuments(tab.tag as Long)
                }
            }

            // Reselecting the current tab does nothing, so the documents are not reloaded.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        binding.recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Hidden until the group reaches the success state, which is the only place it is shown.
        binding.tvSuccessMessage.visibility = View.GONE
        // 设置tabLayout可以左右滑动
        binding.tabLayout.setOnTouchListener { v, _ ->
            v.parent?.requestDisallowInterceptTouchEvent(true)
            false
        }
        // 设置当tabLayout溢出的时候显示更多Tab的更多按钮
        binding.tabLayout.viewTreeObserver.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            // The single child of TabLayout is its internal strip that holds all tab views, so its
            // width is the total width of the tabs.
            val tabs = binding.tabLayout.getChildAt(0)
            // Example: the layout is 1000 px wide with 20 px padding on each side and the strip is
            // 1200 px wide; 1000 < 1240, so the tabs overflow and the more button appears.
            if (binding.tabLayout.width < tabs.width + binding.tabLayout.paddingStart + binding.tabLayout.paddingEnd) {
                binding.moreTab.visibility = View.VISIBLE
                val scrollX = binding.tabLayout.scrollX
                // Scrolled to the far end: with strip right 1200, width 1000 and scrollX 200, the
                // difference is 0, so the button hides; this is an exact equality test.
                if (tabs.right - (binding.tabLayout.width + binding.tabLayout.scrollX) == 0) {
                    binding.moreTab.visibility = View.GONE
                }
                // Back at the start, the button is shown again even if the previous check hid it.
                if (scrollX <= 0) {
                    binding.moreTab.visibility = View.VISIBLE
                }
            } else {
                binding.moreTab.visibility = View.GONE
            }
        })
        // The presenter must be attached before the first request so its callbacks have a view to
        // reach.
        presenter = IMaterialGroupDetailPresenterImpl(ApiFactory.getInstance().tikuApi)
        presenter.onAttach(this)
        openId = intent.getStringExtra("openId")
        activityId = intent.getIntExtra("activityId", 0)
        // A missing openId is sent as an empty string; the result comes back through
        // onGetActivityDetail or onGetActivityDetailFailure.
        presenter.getActivityDetail(openId ?: "", activityId)
    }

    /**
     * HqException messages are shown to the user as they are; any other error gets a generic retry
     * message.
     */
    override fun onCreateGroupFailure(throwable: Throwable) {
        YLog.e(this, "onCreateGroupFailure: ", throwable)
        if (throwable is HqException) {
            ToastUtil.showMessage(this, throwable.message)
        } else {
            ToastUtil.showMessage(this, "开团失败,请重试")
        }
    }

    /**
     * Reloads the detail so the panel switches to the new group's state, then broadcasts so other
     * screens can refresh their material lists.
     */
    override fun onCreateGroupSuccess() {
        ToastUtil.showMessage(this, "开团成功")
        presenter.getActivityDetail(openId ?: "", activityId)
        val message = CommonMessage(CommonMessage.Type.ON_UPDATE_MATERIAL_LIST)
        EventBus.getDefault().post(message)
    }

    /**
     * Detaching stops late presenter callbacks from reaching this destroyed screen; cancelling
     * stops onTick from writing to the binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * Runs on the first load and again after a group is created, so old tabs are removed first to
     * avoid duplicates.
     */
    override fun onGetActivityDetail(dataBean: ActivityDetailRes.DataBean) {
        binding.title.text = dataBean.activityInfo.activityName
        binding.tabLayout.removeAllTabs()
        for (pack in dataBean.activityInfo.packs) {
            val tab = binding.tabLayout.newTab()
            val builder = MaterialPackTabView.Builder(this)
            builder.setIcon(R.drawable.material_selector_pack_tab)
            // Pack names longer than five characters are cut: "ABCDEFG" becomes "ABCDE...".
            builder.setText(if (pack.packName.length > 5) pack.packName.substring(0, 5) + "..." else pack.packName)
            tab.setCustomView(builder.build())
            // The pack id is stored as the tag so onTabSelected can request that pack's documents.
            tab.setTag(pack.id)
            binding.tabLayout.addTab(tab)
        }
        if (dataBean.activityInfo.packs.size == 1) {
            // The value 1 is TabLayout.MODE_FIXED, so a single tab fills the width instead of
            // scrolling.
            binding.tabLayout.setTabMode(1)
        }
        binding.openGroupCount.text = "已拼团" + dataBean.activityInfo.openGroupNum
        // 判断显示不同的内容
        updateViewsForStatus(dataBean)
    }

    override fun onGetActivityDetailFailure(throwable: Throwable) {
        YLog.e(this, "onGetActivityDetailFailure: ", throwable)
    }

    /**
     * A new adapter is created for each pack, replacing the previous list.
     */
    override fun onGetDocuments(list: List<DocumentsRes.DataBean>) {
        binding.recycleView.adapter = DocumentsAdapter(list)
    }

    override fun onGetDocumentsFailure(throwable: Throwable) {
        YLog.e(this, "onGetDocumentsFailure: ", throwable)
    }

    /**
     * The duration is endTime minus now, with endTime in milliseconds. If that is zero or
     * negative, CountDownTimer finishes at once with no tick, so the text keeps its previous
     * value.
     */
    private fun startCountDown(text: String, endTime: Long) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = object : CountDownTimer(endTime - System.currentTimeMillis(), 1000) {
            override fun onTick(l: Long) {
                // Each tick, once a second, rebuilds the text from endTime rather than from the
                // tick argument, so the remaining time follows the wall clock.
                binding.timeCountDownText.setText(TimeStringUtil.getMaterialGroupLessTimeSpannableStringBuilder(
                    this@MaterialGroupDetailActivity,
                    text,
                    Color.parseColor("#FFFF6C4A"),
                    endTime
                ))
            }

            // Nothing happens on finish; the last tick's text stays on screen.
            override fun onFinish() {}
        }
        countDownTimer!!.start()
    }

    /**
     * 更新成员信息
     */
    private fun updateHeaderMembers(dataBean: ActivityDetailRes.DataBean) {
        // All three slots are reset to hidden placeholders first, because this runs again on every
        // reload and must not keep stale avatars.
        binding.headerPanel.visibility = View.VISIBLE
        // 头像
        binding.header1.visibility = View.GONE
        binding.header2.visibility = View.GONE
        binding.header3.visibility = View.GONE
        binding.header1.setImageResource(R.mipmap.material_ic_group_member_header)
        binding.header2.setImageResource(R.mipmap.material_ic_group_member_header)
        binding.header3.setImageResource(R.mipmap.material_ic_group_member_header)
        // Shows one placeholder per required member, capped at three: groupMembers 5 shows all
        // three slots and breaks at i = 3; groupMembers 2 shows the first two.
        for (i in 0 until dataBean.activityInfo.groupMembers) {
            when (i) {
                0 -> binding.header1.visibility = View.VISIBLE
                1 -> binding.header2.visibility = View.VISIBLE
                2 -> binding.header3.visibility = View.VISIBLE
            }
            if (i > 2) {
                break
            }
        }

        // 成员
        for (i in 0 until dataBean.groupInfo.members.size) {
            val member = dataBean.groupInfo.members[i]
            when (i) {
                0 -> Glide.with(this).load(member.headImg)
                    .into(binding.header1)
                1 -> Glide.with(this).load(member.headImg)
                    .into(binding.header2)
                2 -> Glide.with(this).load(member.headImg)
                    .into(binding.header3)
            }
            if (i > 2) {
                break
            }
        }
    }

    /**
     * Picks exactly one panel layout. The ended-or-delisted check comes first, then "no group
     * yet", then the group's own status.
     */
    private fun updateViewsForStatus(dataBean: ActivityDetailRes.DataBean) {

        val activityInfo = dataBean.activityInfo
        val groupInfo = dataBean.groupInfo

        // 活动已下架或已结束，且未拼团成功时，展示活动结束状态
        if ((activityInfo.statusX == 1
                    || activityInfo.activityEndTime > 0 && activityInfo.activityEndTime * 1000 < System.currentTimeMillis())
            && !(groupInfo != null && groupInfo.statusX == 2)
        ) {
            // The toast text depends on whether the activity was delisted or simply expired.
            MaterialToast.showToast(
                    this, "拼团失败",
                    if (activityInfo.statusX == 1)
                        "活动已下架，请另选活动参加"
                    else
                        "活动时间已到，请另选活动参加"
            )
            binding.gGroupTips.visibility = View.VISIBLE
            binding.headerImage.setImageResource(R.mipmap.material_header_detail)
            binding.rulePanel.visibility = View.GONE
            binding.timeCountDownText.visibility = View.VISIBLE
            binding.timeCountDownText.text = if (activityInfo.statusX == 1) "活动已下架～" else "活动已结束～"
            binding.remainCount.visibility = View.GONE
            binding.openGroup.visibility = View.GONE
            binding.seeMaterial.visibility = View.GONE
            binding.optionMore.visibility = View.VISIBLE
            binding.headerPanel.visibility = View.GONE
            binding.optionMore.text = "返回列表"
            binding.optionMore.setOnClickListener {
                finish()
            }
            // Returning here skips all group-state handling below.
            return
        }
        // No group exists for this user yet, so the rules and the open-group button are shown.
        if (groupInfo == null) {
            binding.gGroupTips.visibility = View.GONE
            binding.rulePanel.visibility = View.VISIBLE
            // 规则
            binding.ruleMemberCount.text = activityInfo.groupMembers.toString() + "人成团"
            binding.ruleTime.text = "限时" + activityInfo.groupHour + "小时"
            // 头像列表
            binding.headerPanel.visibility = View.GONE
            // 剩余名额
            binding.remainCount.visibility = View.GONE
            // 查看资料
            binding.seeMaterial.visibility = View.GONE
            // 更多按钮
            binding.optionMore.visibility = View.GONE
            // 开团按钮
            binding.openGroup.text = "一键开团"
            binding.openGroup.visibility = View.VISIBLE
            binding.openGroup.setOnClickListener {
                // The activity's own id from the response is passed to createGroup; success leads
                // to onCreateGroupSuccess.
                val groupId = dataBean.activityInfo.id
                presenter.createGroup(groupId, openId ?: "")
            }
            binding.timeCountDownText.visibility = View.VISIBLE
            // Counts down to the activity's end, converted from seconds to milliseconds.
            startCountDown("距离活动结束还剩  ", activityInfo.activityEndTime * 1000)
        } else {
            // Every group state shows the avatar panel first; the states below only adjust the
            // other views.
            updateHeaderMembers(dataBean)
            when (groupInfo.statusX) {
                // 正在拼团
                1 -> {
                    binding.gGroupTips.visibility = View.VISIBLE
                    binding.headerImage.setImageResource(R.mipmap.material_header_detail)
                    binding.rulePanel.visibility = View.GONE
                    binding.timeCountDownText.visibility = View.VISIBLE
                    // Counts down to this group's own end time, converted from seconds.
                    startCountDown("拼团剩余时间  ", groupInfo.endTime * 1000)
                    //剩余名额
                    if (groupInfo.members.size >= activityInfo.groupMembers) {
                        binding.remainCount.visibility = View.GONE
                    } else {
                        binding.remainCount.visibility = View.VISIBLE
                        val remainCount =
                            activityInfo.groupMembers - groupInfo.members.size
                        val text = "剩余" + remainCount + "个名额"
                        val spannable = SpannableString(text)
                        // Colors only the number: "剩余2个名额" has length 6, so the span covers 2 to
                        // 3, the digit; with 12 remaining, the length is 7 and the span is 2 to 4.
                        spannable.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FFF5653E")),
                                2,
                                spannable.length - 3,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.remainCount.text = spannable
                    }
                    // 邀请参团
                    binding.openGroup.visibility = View.VISIBLE
                    binding.openGroup.text = "邀请参团"
                    binding.openGroup.setOnClickListener {
                        // Draws the activity name in white onto the share background to make the
                        // thumbnail.
                        val shareUtil = BitmapUtils.drawMultilineTextToBitmap(
                                it.context, R.mipmap.material_bg_mp_share,
                                activityInfo.activityName, Color.WHITE,
                                DisplayUtils.dp2px(17f),
                                17
                        )
                        val webId = Manifest.getWebId(this)
                        // The mini-program path carries the user, group and activity ids plus
                        // fixed share flags; a non-empty webId is appended as its own query
                        // segment.
                        val path =
                                "pages/activity/activity?hquid=" + UserHelper.getUserId() +
                                        "&groupId=" + groupInfo.id +
                                        "&activityId=" + activityId +
                                        "&isShare=1" +
                                        "&groupSource=8" +
                                        (if (webId.isNullOrEmpty()) "" else "&$webId")

                        // The category name from local storage is used in the share title.
                        val queryGroupSummary = DbStore.getInstance().getCategoryStorage()
                                .getCategoryName(activityInfo.categoryId)
                        WxShareUtil.shareMiniProgram(
                                this,
                                Constants.WX_APP_ID,
                                "${queryGroupSummary}的资料免费领啦，还不赶快看过来",
                                path, "gh_000000000000",
                                shareUtil,
                                false
                        )
                    }
                    binding.seeMaterial.visibility = View.GONE
                    // 更多按钮
                    binding.optionMore.visibility = View.GONE
                }

                // 拼团成功
                2 -> {
                    // Success state: only the view-material and more-groups actions remain.
                    binding.tvSuccessMessage.visibility = View.VISIBLE
                    binding.gGroupTips.visibility = View.GONE
                    binding.headerImage.setImageResource(R.mipmap.material_header_success)
                    binding.rulePanel.visibility = View.GONE
                    binding.timeCountDownText.visibility = View.GONE
                    // 剩余名额
                    binding.remainCount.visibility = View.GONE
                    // 一键开团
                    binding.openGroup.visibility = View.GONE
                    // 查看资料
                    binding.seeMaterial.visibility = View.VISIBLE
                    binding.seeMaterial.text = "查看资料"
                    binding.seeMaterial.setOnClickListener { }
                    // 显示更多
                    binding.optionMore.visibility = View.VISIBLE
                    binding.optionMore.text = "更多拼团"
                    // Closes this screen, returning to the list.
                    binding.optionMore.setOnClickListener {
                        finish()
                    }
                    binding.openGroupCount.visibility = View.GONE
                    MaterialToast.showToast(
                            this, "拼团成功",
                            "资料礼包已存入“我的”-“我的资料”内"
                    )
                }

                // 拼团失败
                3 -> {
                    binding.gGroupTips.visibility = View.VISIBLE
                    // Failure state grays the tip text and both dividers.
                    binding.groupTips.setTextColor(Color.parseColor("#FFb6b6b6"))
                    binding.groupTips.text = "未完成拼团"
                    binding.groupTipsDividerEnd.setBackgroundColor(Color.parseColor("#FFb6b6b6"))
                    binding.groupTipsDividerStart.setBackgroundColor(Color.parseColor("#FFb6b6b6"))
                    binding.headerImage.setImageResource(R.mipmap.material_header_failure)
                    binding.rulePanel.visibility = View.GONE
                    binding.timeCountDownText.visibility = View.VISIBLE
                    // Sets the remaining-time text once, from the group's end time, without
                    // starting a timer, so it does not update.
                    binding.timeCountDownText.setText(TimeStringUtil.getMaterialGroupLessTimeSpannableStringBuilder(
                            this,
                            "拼团剩余时间  ",
                            Color.parseColor("#FFFF6C4A"),
                            groupInfo.endTime * 1000
                    ))
                    // 剩余名额
                    if (groupInfo.members.size >= activityInfo.groupMembers) {
                        binding.remainCount.visibility = View.GONE
                    }
                    else {
                        binding.remainCount.visibility = View.VISIBLE
                        val remainCount =
                            activityInfo.groupMembers - groupInfo.members.size
                        val text = "剩余" + remainCount + "个名额"
                        val spannable = SpannableString(text)
                        spannable.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FFF5653E")),
                                2,
                                spannable.length - 3,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.remainCount.text = spannable
                    }
                    // 一键开团
                    binding.openGroup.visibility = View.GONE
                    // 查看资料
                    if (activityInfo.activityEndTime > 0 && activityInfo.activityEndTime * 1000 < System.currentTimeMillis()) {
                        binding.seeMaterial.visibility = View.GONE
                        MaterialToast.showToast(
                                this, "拼团失败",
                                "活动时间已到，请另选活动参加"
                        )
                    } else {
                        binding.seeMaterial.visibility = View.VISIBLE
                        binding.seeMaterial.text = "重新开团"
                        // Re-creates the group with the activityId from the intent, not the id
                        // from the response.
                        binding.seeMaterial.setOnClickListener { presenter.createGroup(activityId, openId ?: "") }
                        MaterialToast.showToast(
                                this, "拼团失败",
                                "剩余" + (activityInfo.groupMembers - groupInfo.members.size) + "个名额，未完成拼团"
                        )
                    }
                    // 显示更多
                    binding.optionMore.visibility = View.VISIBLE
                    // The failure state always offers a way back to the list.
                    binding.optionMore.text = "返回列表"
                    binding.optionMore.setOnClickListener {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Accepts a null list and null items; getItemCount treats a null list as empty.
     */
    class DocumentsAdapter(private val documents: List<DocumentsRes.DataBean?>?) :
        RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder>() {
        override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
            if (documents != null) {
                val data = documents[position]
                if (data != null) {
                    holder.bind(data)
                    // The last row gets the rounded bottom card background. Other rows are set to
                    // white explicitly, because recycled holders may still carry the bottom
                    // background.
                    if (position == itemCount - 1) {
                        holder.itemView.setBackgroundResource(R.drawable.bg_card_bottom)
                    }
                    else{
                        holder.itemView.setBackgroundColor(Color.WHITE)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return documents?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
            val binding = MaterialItemDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DocumentViewHolder(binding)
        }

        inner class DocumentViewHolder(private val binding: MaterialItemDocumentBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                // Titles are limited to one line for every holder.
                binding.title.maxLines = 1
            }
            fun bind(bean: DocumentsRes.DataBean) {
                binding.title.text = bean.documentName
                // documentSize is treated as a byte count and formatted into a short readable
                // size.
                binding.size.text = Formatter.formatShortFileSize(itemView.context, bean.documentSize)
                val swipeLayout = binding.swipeLayout
                // Swiping is turned off on each bind, so rows never reveal swipe actions.
                swipeLayout.isSwipeEnabled = false
            }
        }
    }
}
