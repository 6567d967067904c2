/*
 * Shows one mock exam event with its subject list, handles signing up for a subject, and sets
 * reminders for its start. Setup wires a sectioned list, pull-to-refresh, and a collapsing app bar
 * that restyles the title bar, then asks the presenter for the mock model using the stored second
 * category, an optional area and an optional mock id. The presenter answers through the view
 * callbacks: success fills the header and the adapter, and failure shows either an empty state or
 * a toast. Tapping an item triggers presenter.apply, whose success either opens the paper or sets
 * reminders based on time left before the start. Picking an area in another screen comes back
 * through onActivityResult, which stores the area id and fetches again.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.edu24.data.DataApiFactory
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils
import com.lorlanex.android.platform.widgets.CommonDialog
import com.google.android.material.appbar.AppBarLayout
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes
import com.lorlanex.android.tiku.databinding.ActivityMockExamBinding
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.mockexam.area.MockAreaActivity
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockCategoryViewHolder
import com.lorlanex.android.tiku.ui.mockexam.mymock.MyMockListActivity
import com.lorlanex.android.tiku.utils.CalendarReminderUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MockExamActivity : BaseActivity(), MockExamContract.IMockExamMvpView {

    companion object {

        @JvmStatic
        fun start(context: Context, mockId: Long?) {
            val starter = Intent(context, MockExamActivity::class.java)
                    .putExtra("mockId", mockId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    private lateinit var binding: ActivityMockExamBinding
    private lateinit var presenter: MockExamContract.IMockExamPresenter<MockExamContract.IMockExamMvpView>
    private lateinit var adapter: MockExamAdapter
    /**
     * Stays null until an area is chosen in onActivityResult, and is passed to the presenter as
     * is.
     */
    private var areaId: Int? = null
    /**
     * Zero means no specific mock: only positive values reach the presenter and hide the title
     * bar's right action.
     */
    private var mockId: Long = 0
    /**
     * Cached from the latest successful load and reused in the calendar reminder text.
     */
    private var mockName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMockExamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarUtils.setStatusBarLightMode(this, false)
        // Item clicks go to presenter.apply, whose result comes back in onApplySuccess or
        // onApplyFailure; the not-started click opens the area picker with the literal 1, the same
        // request code onActivityResult checks.
        adapter = MockExamAdapter(
            onMockItemClick = { presenter.apply(UserHelper.getUserPassport(this), it) },
            onMockNotStartedClick = {
                val secondCategoryStr = EduPrefStore.getInstance().getSecondCategoryStr(this)
                MockAreaActivity.start(this, secondCategoryStr.toInt(), it, 1)
            }
        ).apply {
            binding.recycleView.adapter = this
        }
        binding.recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With 15dp as 45px (3x density), the first card gets a 90px top gap and 45px side
                // gaps.
                val space = DisplayUtils.dp2px(15F)
                val adapter = parent.adapter as MockExamAdapter
                val pos = parent.getChildAdapterPosition(view)
                val viewType = adapter.getItemViewType(pos)
                // View type 1 gets the doubled top gap only at position 0, and type 2 items are
                // spaced by where they sit inside their section.
                if (pos == 0 && viewType == 1) {
                    // 第一个卡片
                    outRect.set(space, 2 * space, space, 0)
                } else if (viewType == 2) {
                    // 其它卡片
                    val sectionForPosition = adapter.getSectionForPosition(pos)
                    val sectionFirstPosition = adapter.getPositionForSection(sectionForPosition)
                    // For a section that starts at 3 and has 4 items, the last position is 6:
                    // position 3 gets a top gap, 6 a bottom gap, and 4 and 5 only side gaps; a
                    // one-item section matches the first branch, so it gets only the top gap.
                    val sectionLastPosition =
                        sectionFirstPosition + adapter.getSectionItemCount(sectionForPosition) - 1
                    if (sectionFirstPosition == pos) {
                        // 组里面的第一个，加大上间距
                        outRect.set(space, space, space, 0)
                    } else if (sectionLastPosition == pos) {
                        // 组里面的最后一个，加大下间距
                        outRect.set(space, 0, space, space)
                    } else {
                        outRect.set(space, 0, space, 0)
                    }
                } else {
                    // Any other view type, including type 1 below position 0, gets the gap on all
                    // four sides.
                    outRect.set(space, space, space, space)
                }
            }
        })
        // Pull-to-refresh reuses the same request, and the spinner is cleared in the success and
        // failure callbacks.
        binding.swipeRefreshLayout.setOnRefreshListener { requestMockModel() }
        binding.titleBar.setOnRightClickListener { _, _ ->
            MyMockListActivity.start(this)
        }
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, offset: Int ->
            val abs = Math.abs(offset)
            // The offset runs from 0 when expanded to minus totalScrollRange when fully collapsed,
            // so with a range of 300 only -300 gives the white bar with dark text; -299 still
            // keeps the transparent style.
            if (abs - appBarLayout.totalScrollRange == 0) {
                binding.titleBarLayout.setBackgroundColor(Color.WHITE)
                binding.titleBar.setTitleTextColor(Color.BLACK)
                binding.titleBar.setRightTextColor(Color.BLACK)
                binding.titleBar.setLeftTextBackground(R.mipmap.common_back)
                StatusBarUtils.setStatusBarLightMode(this, true)
            } else {
                binding.titleBarLayout.setBackgroundColor(Color.TRANSPARENT)
                binding.titleBar.setTitleTextColor(Color.WHITE)
                binding.titleBar.setRightTextColor(Color.WHITE)
                binding.titleBar.setLeftTextBackground(R.mipmap.common_back_white)
                StatusBarUtils.setStatusBarLightMode(this, false)
            }
        })

        // Read after the listeners are set but before the first request, which depends on it.
        mockId = intent.getLongExtra("mockId", 0L)
        if (mockId > 0) {
            binding.titleBar.setRightVisibility(View.GONE)
        }
        presenter = MockExamPresenterImpl(
            ApiFactory.getInstance().jApi,
            DataApiFactory.getInstance().serverApi,
            ApiFactory.getInstance().tikuApi
        )
        // Attached before the first request so that the callbacks have a view to reach.
        presenter.onAttach(this)
        // Set by hand for the first load, because no pull gesture starts it.
        binding.swipeRefreshLayout.isRefreshing = true
        requestMockModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    /**
     * 请求万人模考数据
     */
    private fun requestMockModel() {
        val categoryId = EduPrefStore.getInstance().getSecondCategoryStr(this)
        // When the stored category is null or empty, no request is sent and no callback follows.
        if (!categoryId.isNullOrEmpty()) {
            presenter.getMockModel(
                UserHelper.getUserPassport(this),
                categoryId.toInt(),
                areaId,
                if (mockId > 0) mockId else null
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the value passed to MockAreaActivity.start in the adapter's
        // not-started handler.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedArea = data.getParcelableExtra<MockSysAreaRes.DataBean>("area")
            areaId = selectedArea!!.id
            requestMockModel()
            // The spinner is switched on 300 ms after the request is sent, not at once.
            binding.swipeRefreshLayout.postDelayed({ binding.swipeRefreshLayout.isRefreshing = true }, 300L)
        }
    }

    override fun onGetMockModelFailure(throwable: Throwable) {
        YLog.e(this, "onGetMockModelFailure: ", throwable)
        binding.swipeRefreshLayout.isRefreshing = false
        // Error code 40002 swaps the list for the empty view; the header texts become INVISIBLE,
        // so they keep their layout space.
        if (throwable is HqException && throwable.errorCode == 40002) {
            binding.swipeRefreshLayout.visibility = View.GONE
            binding.mockEmpty.visibility = View.VISIBLE
            binding.mockTitle.visibility = View.INVISIBLE
            binding.dateTime.visibility = View.INVISIBLE
            binding.applyCount.visibility = View.INVISIBLE
        } else {
            // Any other failure leaves the current list in place and only shows the error message.
            ToastUtil.showMessage(this, throwable.message)
        }
    }

    override fun onGetMockModelSuccess(mockModel: MockModel) {
        binding.swipeRefreshLayout.isRefreshing = false
        // A null coverInfo only shows a toast and leaves the header and the list as they were.
        mockModel.coverInfo?.let { coverInfo ->
            binding.mockTitle.visibility = View.VISIBLE
            binding.dateTime.visibility = View.VISIBLE
            binding.applyCount.visibility = View.VISIBLE
            binding.applyCount.text = "已有" + coverInfo.totalApply + "人报名"
            binding.mockTitle.text = coverInfo.mockName
            binding.dateTime.text = formatTimeRange(coverInfo.beginTime, coverInfo.endTime)
            // Replaces the whole list data and redraws all rows.
            adapter.mPairs = mockModel.pairs
            adapter.notifyDataSetChanged()
            mockName = coverInfo.mockName
        } ?: ToastUtil.showMessage(this, "暂无模考活动")
    }

    override fun onApplySuccess(mockSubjectListBean: MockSubjectListDataBean.MockSubjectListBean) {
        // The adapter is reset on every successful apply, before any branch is chosen.
        adapter.reset()
        // A resit apply opens the paper at once and sets no reminders.
        if (mockSubjectListBean.isResitApply) {
            MockCategoryViewHolder.launchPaper(
                this,
                mockSubjectListBean.toMockExam()
            )
        } else {
            val now = System.currentTimeMillis()
            // If the exam has already started and this is not a resit, nothing else happens.
            if (now < mockSubjectListBean.mockStartTime) {
                // The comparisons are strict, so exactly 30 minutes away falls into the middle
                // tier. At 45 minutes away, the alarm fires 15 minutes from now and the dialog and
                // calendar event follow; at 20 minutes, there is no alarm; at 5 minutes, only a
                // calendar event is added, with its flag false and 0.
                if (mockSubjectListBean.mockStartTime - now > 30 * 60 * 1000) {
                    CommonDialog.Builder(this)
                        .setMessage("我们将会在开考前提醒您参加考试，注意手机提醒哦~")
                        .setRightButton(R.string.ok, null)
                        .create()
                        .show()
                    // 半小时前提醒
                    scheduleAlarm(mockSubjectListBean.mockStartTime - 30 * 60 * 1000)
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "叮咚~万人模考开考提醒",
                        mockName + "马上就要开始了，千万不要错过哦~",
                        mockSubjectListBean.mockStartTime,
                        mockSubjectListBean.mockEndTime,
                        true,
                        10
                    )
                } else if (mockSubjectListBean.mockStartTime - now > 10 * 60 * 1000) {
                    // 距开考超过10分钟，弹Dialog提示注意手机提醒
                    CommonDialog.Builder(this)
                        .setMessage("我们将会在开考前提醒您参加考试，注意手机提醒哦~")
                        .setRightButton(R.string.ok, null)
                        .create()
                        .show()
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "叮咚~万人模考开考提醒",
                        mockName + "马上就要开始了，千万不要错过哦~",
                        mockSubjectListBean.mockStartTime,
                        mockSubjectListBean.mockEndTime,
                        true,
                        10
                    )
                } else {
                    // 不提前提醒
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "叮咚~万人模考开考提醒",
                        mockName + "马上就要开始了，千万不要错过哦~",
                        mockSubjectListBean.mockStartTime,
                        mockSubjectListBean.mockEndTime,
                        false,
                        0
                    )
                }
            }
        }
    }

    override fun onApplyFailure(throwable: Throwable) {
        YLog.e(this, "onApplyFailure: ", throwable)
        ToastUtil.showMessage(this, throwable.message)
    }

    /**
     * 格式化考试时间段
     */
    private fun formatTimeRange(startTime: Long, endTime: Long): String {
        // Formats with the default locale and time zone, so both ends read as local "yyyy.MM.dd
        // HH:mm" joined by " - ".
        val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        return StringBuilder(dateFormat.format(Date(startTime)))
            .append(" - ")
            .append(dateFormat.format(Date(endTime)))
            .toString()
    }

    /**
     * 设置监听模考开考提醒
     * @param time 本地时间
     */
    private fun scheduleAlarm(time: Long) {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The action is built from the package name. With the same action and request code 1, each
        // call yields a matching PendingIntent, so a new alarm replaces any one already set.
        val intent = Intent(packageName + ".MOCK_EXAM_NOTIFICATION")
        val pendingIntent = PendingIntent.getBroadcast(applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE)
        // Kotlin's indexed-set operator calls AlarmManager.set; RTC_WAKEUP compares against
        // wall-clock time and wakes the device.
        alarmManager[AlarmManager.RTC_WAKEUP, time] = pendingIntent
    }

    override fun isImmersiveEnabled(): Boolean = true
}
