/*
 * Shows the home feed. loadHomePage reads the stored category and question box and asks the
 * presenter for a page model; onGetPageModelSuccess copies its sections into homePageModel and
 * gives them to HomeAdapter. onAttach must run before onCreateView, because it builds both
 * presenters and the adapter, whose callbacks open feature screens, live rooms, mini programs or
 * chapter records. A successful load can bind a course assistant, whose result adds or removes a
 * wechat sale section and changes how far the list overlaps the app bar. A UIHandler drives two
 * self-repeating ticks, and event-bus messages trigger reloads or live subscription updates.
 */
package com.lorlanex.android.tiku.ui.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.health.R
import com.bumptech.glide.Glide
import com.edu24.data.DataApiFactory
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean
import com.edu24.data.server.liveinfo.entity.SubscribeBean
import com.edu24.data.server.wechatsale.entity.WechatSaleBean
import com.edu24.data.server.wechatsale.entity.WechatSaleModule
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes
import com.zaltenex.newclass.mall.liveinfo.logic.OnLiveSubscribeClickImpl
import com.zaltenex.newclass.message.LogicMessage
import com.zaltenex.newclass.message.LogicType
import com.google.android.material.appbar.AppBarLayout
import com.lorlanex.android.liveplatform.LiveActivityProxy
import com.lorlanex.android.liveplatform.LiveParams
import com.lorlanex.android.liveplatform.LiveTimeUtils
import com.lorlanex.android.platform.stat.StatAgent
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.service.AppRouter
import com.lorlanex.android.service.ServiceFactory
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.activity.ExerciseSelectQuestionNumberActivity
import com.lorlanex.android.tiku.activity.HistoryExamActivity
import com.lorlanex.android.tiku.activity.NewBrushRankActivity
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.FragmentHomeV1Binding
import com.lorlanex.android.tiku.storage.bean.QuestionBox
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.essence.EssenceChapterActivity
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.model.HomePageModel
import com.lorlanex.android.tiku.ui.material.MaterialGroupDetailActivity
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity
import com.lorlanex.android.tiku.ui.wrong.MyWrongQuestionActivity
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.AppUtils
import com.lorlanex.android.tiku.utils.Manifest
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache
import com.lorlanex.android.wechatsale.presenter.IWechatSaleMVPView
import com.lorlanex.android.wechatsale.presenter.WechatSalePresenter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.android.educommon.log.YLog

import kotlin.math.abs

class HomeFragmentV1 : AppBaseFragment(), HomeFragmentContract.IHomeFragmentMvpView, IWechatSaleMVPView {

    companion object {
        /**
         * These are the what codes of the two tick loops. handleUiMessage re-posts
         * REFRESH_TIME_COURSE every 300 ms and REFRESH_TIME_LIVE every 30 seconds.
         */
        private const val REFRESH_TIME_COURSE = 1
        private const val REFRESH_TIME_LIVE = 2

        @JvmStatic
        fun newInstance(): HomeFragmentV1 {
            return HomeFragmentV1()
        }
    }

    /**
     * One instance lives as long as the fragment. Each load replaces its sections and the wechat
     * sale callbacks add or remove a section, and adapter.mPairs is reassigned from it after every
     * such change.
     */
    private val homePageModel = HomePageModel()
    private lateinit var adapter: HomeAdapter
    private lateinit var binding: FragmentHomeV1Binding
    /**
     * Set in onAttach. onDestroyView detaches it and loadHomePage attaches it again before every
     * request, so a recreated view still receives callbacks.
     */
    private lateinit var presenter: HomeFragmentContract.IHomeFragmentMvpPresenter<HomeFragmentContract.IHomeFragmentMvpView>
    private var wechatSalePresenter: WechatSalePresenter? = null
    /**
     * Created in onCreateView and nulled in onDestroyView. Outside that span every uiHandler?.
     * send or remove is a no-op, so ticks cannot start without a view.
     */
    private var uiHandler: AppBaseFragment.UIHandler? = null
    /**
     * Stays null until onGetOpenId stores a value. The activity-list click checks it to choose
     * between launching the mini program and opening the in-app detail screen.
     */
    private var openId: String? = null
    private var liveSubscribeClickImpl: OnLiveSubscribeClickImpl? = null
    /**
     * Holds a first-time bind result that arrived while HomeActivity was not the top activity.
     * showWechatSaleIfNeeded consumes it once.
     */
    private var pendingWechatSaleBean: BindWechatSaleRes.BindWechatSaleBean? = null
    /**
     * The live most recently passed to subscribeLive. The share listener reads this field, so the
     * reused subscribe handler shares the current live and not the one captured when the handler
     * was built.
     */
    private var shareLiveDetailBean: GoodsLiveDetailBean? = null
    /**
     * Sets overlayTop on the swipe layout's ScrollingViewBehavior. The collapsed case, used when
     * the wechat sale section is removed, uses a fixed 110 dp. Otherwise the overlap is the top
     * image height minus the header height: for example, 600 px minus 180 px gives 420 px.
     */
    private fun updateScrollBehavior(isCollapsed: Boolean) {
        try {
            val layoutParams = binding.swipeRefreshLayout.layoutParams
            // Nothing changes unless the layout params are CoordinatorLayout params that carry a
            // ScrollingViewBehavior. Any exception is printed and swallowed, so a layout problem
            // leaves the old overlap in place.
            if (layoutParams != null && layoutParams is CoordinatorLayout.LayoutParams && layoutParams.behavior is AppBarLayout.ScrollingViewBehavior) {
                if (isCollapsed) {
                    (layoutParams.behavior as AppBarLayout.ScrollingViewBehavior).overlayTop = DisplayUtils.dp2px(110f)
                } else {
                    // rlytHomeHeader.height is 0 until the header has been laid out, and in that
                    // case the full image height is used.
                    val offset = resources.getDimensionPixelOffset(R.dimen.home_top_image_height)
                    val header = binding.rlytHomeHeader
                    (layoutParams.behavior as AppBarLayout.ScrollingViewBehavior).overlayTop = offset - header.height.toFloat().toInt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when the string from AppUtils.getTopActivity equals HomeActivity's canonical class
     * name exactly.
     */
    private fun isHomeActivityTop(): Boolean {
        val topActivity = AppUtils.getTopActivity(activity)
        return HomeActivity::class.java.canonicalName == topActivity
    }

    /**
     * Opens the deferred sale screen and clears the pending bean, so a second call does nothing
     * until another first-time bind is deferred.
     */
    public fun showWechatSaleIfNeeded() {
        YLog.info(this, "showWeChatSaleGroundActivityIfNeed: ")
        pendingWechatSaleBean?.let {
            AppRouter.openWechatSale(
                activity, it.wechatSaleBean.jsonString,
                "选择切换考试意向"
            )
            pendingWechatSaleBean = null
        }
    }

    /**
     * Does nothing when wechatSalePresenter is null or no second category is stored. Otherwise it
     * sends the token, the category id and a module chosen by package name, and the result arrives
     * in onBindCourseAssistSuccess or onGetWechatSaleFailed.
     */
    fun bindCourseAssist() {
        wechatSalePresenter?.let {
            val secondCategoryStr =
                EduPrefStore.getInstance().getSecondCategoryStr(context)
            if (!TextUtils.isEmpty(secondCategoryStr)) {
                // The package com.android.tiku.union gets MODULE_TK_SY, and every other package
                // gets MODULE_TKOTHER_SY.
                val wechatModule: String = if ("com.android.tiku.union" == context?.packageName) {
                    WechatSaleModule.MODULE_TK_SY.getWechatModule()
                } else {
                    WechatSaleModule.MODULE_TKOTHER_SY.getWechatModule()
                }
                wechatSalePresenter?.bindCourseAssist(
                    UserHelper.getAuthorization(),
                    secondCategoryStr!!.toInt(),
                    wechatModule
                )
            }
        }
    }

    /**
     * Builds the presenter from the two ApiFactory APIs, the data server API and a disk cache. The
     * adapter takes four callbacks: a feature click keyed by icon resource id, a live item click,
     * an activity-list item click and a chapter-record request.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 初始需要用到JApi方法的添加到此处
        presenter = HomeFragmentPresenter(
            context,
            ApiFactory.getInstance().jApi,
            ApiFactory.getInstance().tikuApi,
            DataApiFactory.getInstance().serverApi,
            SimpleDiskLruCache.newInstance(context)
        )
        wechatSalePresenter = WechatSalePresenter()
        wechatSalePresenter?.onAttach(this)
        adapter = HomeAdapter(context,
            { resId ->
                when (resId) {
                    // Starts the target by class name through a ComponentName rather than a class
                    // reference.
                    R.mipmap.home_ic_feature_ar -> {
                        val intent = Intent()
                        intent.component =
                            ComponentName(context, "com.android.tiku.fireman.UnityPlayerActivity")
                        context.startActivity(intent)
                    }
                    R.mipmap.home_ic_feature_day_exercise -> {
                        ExerciseSelectQuestionNumberActivity.start(context)
                    }
                    R.mipmap.home_ic_feature_essence -> {
                        EssenceChapterActivity.start(context)
                    }
                    R.mipmap.home_ic_feature_challenge -> {
                        NewBrushRankActivity.start(activity)
                    }
                    R.mipmap.home_ic_feature_wan_ren -> {
                        // Runs only while the fragment is attached to an activity. Otherwise the
                        // tap is dropped.
                        activity?.let { MockExamActivity.start(it, null) }
                    }
                    R.mipmap.home_ic_feature_real -> {
                        activity?.startActivity(
                            Intent(
                                activity,
                                HistoryExamActivity::class.java
                            )
                        )
                    }
                    R.mipmap.home_ic_feature_wrong -> {
                        activity?.startActivity(
                            Intent(
                                activity,
                                MyWrongQuestionActivity::class.java
                            )
                        )
                    }
                    else -> {}
                }
            },
            { bean: GoodsLiveDetailBean ->
                val currentTime = System.currentTimeMillis()
                // The live room opens only when the current time is strictly between start and
                // end. Outside that window an unsubscribed live is subscribed, and a live that is
                // already subscribed does nothing. For example, a tap at 10:00 on a 10:00–11:00
                // lesson is not after the start, so it takes the subscribe branch.
                if (currentTime > LiveTimeUtils.getStartTimeMillis(bean.startTime) && currentTime < LiveTimeUtils.getEndTimeMillis(
                        bean.endTime)) {
                    val liveParams = LiveParams(bean.topId,
                        bean.sid,
                        bean.lessonId,
                        bean.cname,
                        bean.classId)
                    // Entry is tracked before the live room is launched, with the activity title
                    // as the page name.
                    StatAgent.trackEnterLiveRoom(context,
                        activity?.title.toString(),
                        bean.liveLessonId,
                        bean.liveLessonName,
                        bean.secondCategoryId,
                        bean.secondCategoryName,
                        bean.categoryId,
                        bean.categoryName,
                        bean.teacherId,
                        bean.teacherName,
                        bean.isSubscribe(),
                        null,
                        bean.isSummit(),
                        bean.isFree())
                    LiveActivityProxy.start(activity, liveParams)
                } else if (!bean.isSubscribe()) {
                    subscribeLive(bean)
                }
            },
            { bean: ActivityListRes.DataBean.ListBean ->
                if (openId.isNullOrBlank()) {
                    //启动微信小程序
                    var webId = Manifest.getWebId(context)
                    // The & prefix lets the web id be appended as an extra query part. A null id
                    // appends nothing through the elvis below, and an empty id stays empty.
                    if (!webId.isNullOrEmpty()) {
                        webId = "&$webId"
                    }
                    val wxAppId = Manifest.getWxAppId(context)
                    val wxApi = WXAPIFactory.createWXAPI(context, wxAppId)
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID"  // 拼团小程序
                    // The mini program path carries the user id, the activity id, a fixed
                    // groupSource of 8 and the authorization token, followed by the optional web
                    // id.
                    req.path = "pages/activity/activity?hquid=" + UserHelper.getUserId() + "&activityId=" + bean.id + "&groupSource=8&token=" + UserHelper.getAuthorization() + (webId ?: "") //拼团详情页接口
                    // Builds that are not release builds open the preview version of the mini
                    // program.
                    req.miniprogramType =
                        if (!Constants.isRelease) WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW else WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    wxApi.sendReq(req)
                } else {
                    // Once an open id is known, the group detail opens inside the app instead,
                    // with the item's category and activity ids.
                    MaterialGroupDetailActivity.start(context, openId ?: "", bean.categoryId, bean.id)
                }
            },
            { model: HomeChapterRecordModel ->
                presenter.getChapterRecord(UserHelper.getAuthorization(), model)
            }
        )
    }

    /**
     * A null bean or a null wechatSaleBean is treated like a failure, so the section is removed.
     * Otherwise the section is added, the list is rebound and the non-collapsed overlap is
     * applied. Only a first-time bind opens the sale screen, either now or deferred until
     * showWechatSaleIfNeeded.
     */
    override fun onBindCourseAssistSuccess(bean: BindWechatSaleRes.BindWechatSaleBean?, filterType: Int) {
        if (bean == null || bean.wechatSaleBean == null) {
            onGetWechatSaleFailed(true, null)
        } else {
            val sections = homePageModel.addWechatSale(bean.wechatSaleBean)
            adapter.mPairs = sections
            adapter.notifyDataSetChanged()
            updateScrollBehavior(false)

            if (bean.isFirst() && activity != null) {   // 绑定课程成功，首次弹出
                if (isHomeActivityTop()) {
                    YLog.info(this, "onBindCourseAssistSuccess: HomeActivity is on top,show Wechat sale activity ")
                    AppRouter.openWechatSale(activity, bean.wechatSaleBean.jsonString,
                        "选择切换考试意向"
                    )
                } else {
                    YLog.info(this, "onBindCourseAssistSuccess: HomeActivity is not on top,pause show Wechat sale activity ")
                    pendingWechatSaleBean = bean
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The adapter is assigned below, so onAttach must already have created it.
        binding = FragmentHomeV1Binding.inflate(inflater, container, false)

        binding.recycleView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect,
                                        view: View,
                                        parent: RecyclerView,
                                        state: RecyclerView.State) {
                // Every row gets a 15 dp bottom gap and no other offsets.
                outRect.set(0, 0, 0, DisplayUtils.dp2px(15f))
            }

        })
        binding.recycleView.adapter = adapter

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.theme_primary_color)
        // Pull-to-refresh passes isRefresh true. The initial load in onViewCreated passes false.
        binding.swipeRefreshLayout.setOnRefreshListener { loadHomePage(true) }

        binding.tvHomeTitleRight.setOnClickListener { v ->
            ActUtils.toCourseMangerAct(activity, false, false, false)
        }
        binding.appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val offset = abs(verticalOffset)
                // The absolute offset equals totalScrollRange only when the bar is fully
                // collapsed. For example, a range of 300 with an offset of -300 gives a solid grey
                // header with dark text, and any other offset gives a transparent header with
                // white text.
                if (offset - appBarLayout.totalScrollRange == 0) {
                    binding.rlytHomeHeader.setBackgroundColor(Color.parseColor("#FFF4F4F4"))
                    binding.tvHomeTitle.setTextColor(Color.parseColor("#FF333333"))
                    binding.tvHomeTitleRight.setTextColor(Color.parseColor("#FF333333"))
                    binding.tvHomeTitleRight.setBackgroundResource(R.drawable.shape_bg_button_switch_category)
                } else {
                    binding.rlytHomeHeader.setBackgroundColor(Color.TRANSPARENT)
                    binding.tvHomeTitle.setTextColor(Color.WHITE)
                    binding.tvHomeTitleRight.setTextColor(Color.WHITE)
                    binding.tvHomeTitleRight.setBackgroundResource(R.drawable.shape_bg_selector_header_pop_window)
                }
            }
        })

        uiHandler = AppBaseFragment.UIHandler(this)
        // onDestroyView detaches this presenter, so it is attached again whenever the view is
        // recreated.
        wechatSalePresenter?.onAttach(this)
        val statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        binding.rlytHomeHeader.setPadding(0, statusBarHeight, 0, 0)

        return binding.root
    }

    /**
     * The presenters are detached and both tick messages are removed here. uiHandler is set to null
     * so a tick already being handled cannot reschedule itself.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetach()
        wechatSalePresenter?.onDetach()
        uiHandler?.removeMessages(REFRESH_TIME_COURSE)
        uiHandler?.removeMessages(REFRESH_TIME_LIVE)
        uiHandler = null
    }

    fun onEventMainThread(message: CommonMessage) {
        when (message.type) {
            // A category switch reloads with refresh; the spinner is shown before the load starts.
            CommonMessage.Type.ON_SWITCH_CATEGORY -> {
                // 切换者的考试种类
                binding.swipeRefreshLayout.isRefreshing = true
                loadHomePage(true)
            }
            // Reloads without forcing a refresh and without turning the spinner on.
            CommonMessage.Type.ON_UPDATE_MATERIAL_LIST -> {
                // 拼团更新成功后，刷新列表
                loadHomePage(false)
            }
            else -> {
            }
        }
    }

    override fun onGetBgImageEmpty() {
        // Clears the background only while attached, so a late callback after detach does not
        // touch the view.
        if (context != null) {
            // 背景为null时恢复原样
            binding.homeTabBgImage.setImageBitmap(null)
        }
    }

    override fun onGetBgImageSuccess(url: String) {
        Glide.with(activity)
            .load(url)
            .into(binding.homeTabBgImage)
    }

    override fun onGetChapterRecordFailure(throwable: Throwable) {
        YLog.error(this, "onGetChapterRecordFailure: ", throwable)
    }

    override fun onGetChapterRecordSuccess(model: HomeChapterRecordModel) {
        // Partial rebind with a payload, at the row of the chapter-record section (type 1).
        adapter.notifyItemChanged(adapter.getPositionForSection(adapter.mPairs.indexOfFirst { it.first == 1 }), "chapter_record")
    }

    /**
     * Only stored here. It is read on the next activity-list click.
     */
    override fun onGetOpenId(openId: String) {
        this.openId = openId
    }

    /**
     * Only stops the spinner, so the previously shown sections stay on screen.
     */
    override fun onGetPageModelFailure(throwable: Throwable) {
        YLog.error(this, "onGetPageModelFailure: ", throwable)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onGetPageModelSuccess(model: HomePageModel, needBindCourseAssist: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = false

        // The model's sections replace the kept sections, and the adapter is then pointed at the
        // kept list and fully rebound.
        homePageModel.replaceSections(model.sections)

        val sections = homePageModel.sections
        adapter.mPairs = sections
        adapter.notifyDataSetChanged()

        // Each loop is cleared before it is started. Without the remove, every reload would start
        // another self-repeating chain, and the ticks would multiply.
        if (adapter.hasDiscountedLimitGoods()) {
            uiHandler?.removeMessages(REFRESH_TIME_COURSE)
            uiHandler?.sendEmptyMessage(REFRESH_TIME_COURSE)
        }
        if (adapter.hasMultipleLiveRooms()) {
            uiHandler?.removeMessages(REFRESH_TIME_LIVE)
            uiHandler?.sendEmptyMessage(REFRESH_TIME_LIVE)
        }

        // The model's name field is used as the background image URL. An empty value leaves the
        // current image as it is.
        val bgUrl = model.name
        if (!bgUrl.isNullOrEmpty()) {
            Glide.with(activity)
                .load(bgUrl)
                .into(binding.homeTabBgImage)
        }

        // 查询有没有绑定师助
        if (needBindCourseAssist) {
            // Binding runs only when the presenter asks for it, and it only happens after the
            // sections are in place, so the sale section is added to the fresh list.
            bindCourseAssist()
        }
    }

    override fun getPageTitle2(): String? {
        return "首页"
    }

    /**
     * Both arguments are ignored. The sale section is removed and the list uses the fixed
     * collapsed overlap.
     */
    override fun onGetWechatSaleFailed(bot: Boolean, throwable: Throwable?) {
        val sections = homePageModel.removeWechatSale()
        adapter.mPairs = sections
        adapter.notifyDataSetChanged()
        updateScrollBehavior(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is turned on before the first load is requested.
        binding.swipeRefreshLayout.isRefreshing = true
        loadHomePage(false)
    }

    /**
     * Copies the live's fields into a SubscribeBean. When the second category name is empty and
     * the id is positive, the name is looked up from the app service and written back into the
     * passed bean, so the adapter's item keeps it as well.
     */
    private fun subscribeLive(goodsLiveDetailBean: GoodsLiveDetailBean) {
        val subscribeBean = SubscribeBean()
        subscribeBean.startTime = goodsLiveDetailBean.startTime
        subscribeBean.endTime = goodsLiveDetailBean.endTime
        subscribeBean.liveId = goodsLiveDetailBean.id
        subscribeBean.isSubscribe = goodsLiveDetailBean.isSubscribe()
        subscribeBean.topId = goodsLiveDetailBean.topId
        subscribeBean.sid = goodsLiveDetailBean.sid
        subscribeBean.teacherId = goodsLiveDetailBean.teacherId
        subscribeBean.teacherName = goodsLiveDetailBean.teacherName
        subscribeBean.cname = goodsLiveDetailBean.cname
        subscribeBean.lastLessonId = goodsLiveDetailBean.lessonId
        subscribeBean.secondCategoryId = goodsLiveDetailBean.secondCategoryId
        if (TextUtils.isEmpty(goodsLiveDetailBean.secondCategoryName) &&
            goodsLiveDetailBean.secondCategoryId > 0) {
            goodsLiveDetailBean.secondCategoryName =
                ServiceFactory.getAppService()
                    .getCategoryName(goodsLiveDetailBean.secondCategoryId)
        }
        subscribeBean.secondCategoryName = goodsLiveDetailBean.secondCategoryName
        subscribeBean.categoryId = goodsLiveDetailBean.categoryId
        subscribeBean.categoryName = goodsLiveDetailBean.categoryName
        subscribeBean.belongPage = "首页"
        subscribeBean.lessonName = goodsLiveDetailBean.liveLessonName
        // The raw isFree field maps to true only when it equals 1.
        subscribeBean.isFree = goodsLiveDetailBean.isFree == 1
        subscribeBean.isSummit = goodsLiveDetailBean.isSummit()
        subscribeBean.liveLessonId = goodsLiveDetailBean.liveLessonId
        subscribeBean.liveLessonName = goodsLiveDetailBean.liveLessonName

        // The subscribe handler is created once and reused. Later calls only swap in the new
        // SubscribeBean and share source before the click is performed.
        shareLiveDetailBean = goodsLiveDetailBean
        if (liveSubscribeClickImpl == null) {
            liveSubscribeClickImpl = OnLiveSubscribeClickImpl(activity, context, subscribeBean, subscriptions)
            liveSubscribeClickImpl!!.setPageType(1)
            liveSubscribeClickImpl!!.setSharePopWindowListener(object : OnLiveSubscribeClickImpl.OnSharePopWindowListener {
                override fun getGoodsLiveShareBean(): GoodsLiveShareBean {
                    // Falls back to the bean captured at creation only while shareLiveDetailBean
                    // is null.
                    val bean = shareLiveDetailBean ?: goodsLiveDetailBean
                    return GoodsLiveShareBean(
                        bean.id,
                        bean.cname,
                        !TextUtils.isEmpty(bean.introduce),
                        "首页"
                    )
                }

                override fun getSharePopWindowRootView(): View {
                    // The share popup is anchored to rootView1 of this fragment's binding.
                    return binding.rootView1
                }
            })
        } else {
            liveSubscribeClickImpl?.setSubscribeBean(subscribeBean)
        }
        liveSubscribeClickImpl?.onSubscribeClick()
    }

    // 刷新直播预约状态
    fun onEventMainThread(message: LogicMessage) {
        when (message.type) {
            LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE -> {
                // The message carries the changed live id, and the adapter updates the rows for
                // that live.
                val liveId = message.get("liveId") as Int
                adapter.notifyLiveStatusChanged(liveId)
            }
            else -> {
            }
        }
    }

    /**
     * Each tick updates the adapter and then re-posts itself, so a loop runs until removeMessages
     * is called or uiHandler becomes null. A null message and unknown codes are ignored.
     */
    override fun handleUiMessage(fragment: AppBaseFragment?, msg: Message?) {
        if (msg != null) {
            when (msg.what) {
                REFRESH_TIME_COURSE -> {
                    adapter.notifyCourseTimeChanged()
                    uiHandler?.sendEmptyMessageDelayed(msg.what, 300)
                }
                REFRESH_TIME_LIVE -> {
                    adapter.notifyLiveSwitchChanged()
                    // The live tick repeats every 30,000 ms, which is 30 seconds.
                    uiHandler?.sendEmptyMessageDelayed(msg.what, 1000 * 30)
                }
            }
        }
    }

    fun loadHomePage(isRefresh: Boolean) {
        // The title is refreshed even when no load follows.
        val homeTitle = EduPrefStore.getInstance().getHomeTitle(activity)
        binding.tvHomeTitle.text = homeTitle
        val secondCategoryStr: String =
            EduPrefStore.getInstance().getSecondCategoryStr(context)
        val secondCategoryId =
            if (secondCategoryStr.isNullOrEmpty()) -1 else secondCategoryStr.toInt()
        // When no category is stored, the spinner is turned off and no request is made.
        if (secondCategoryId == -1) {
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }
        val selectQuestionBox = EduPrefStore.getInstance().getQuestionBoxes(context, secondCategoryId)
        // The first stored box is used. For example, boxes with ids 42 and 7 give a boxId of 42,
        // and no boxes give 0.
        val boxId: Long = if (selectQuestionBox.isNullOrEmpty()) 0L else selectQuestionBox[0].id
        // The presenter is attached before every request, because onDestroyView detaches it and a
        // later reload would otherwise have no view to report to.
        presenter.onAttach(this)
        presenter.getPageModel(UserHelper.getAuthorization(),
            boxId,
            secondCategoryId,
            Manifest.getAppId(context),
            isRefresh)
    }

    fun onQuestionBoxesChanged(questionBoxes: List<QuestionBox>) {
    }

    override fun onGetCountDownFailure(throwable: Throwable) {

    }

    override fun onGetXmsUrl(url: String) {

    }

    override fun showCountDown(endTime: Int) {

    }

    override fun onGetWechatSaleSuccess(bean: WechatSaleBean?) {

    }
}
