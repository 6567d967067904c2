/*
 * Shows a paged, pull-to-refresh list of exercise records for one box and category, both read from
 * the arguments that newInstance stores. onCreate builds the view model from those ids.
 * onViewCreated binds the view model's paged list, per-page network state and refresh state to the
 * adapter and the swipe layout, then loads the default record type. A popup menu lets the user
 * switch type: each item maps to a fixed triple of arguments for loadRecords and also sets
 * selectedMenuId. trackPageTitle reads selectedMenuId, so analytics reports the page under the
 * chosen type.
 */
package com.lorlanex.android.tiku.ui.exerciserecord

import android.graphics.Rect
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ThreadUtils
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.utils.paging.NetworkState
import com.lorlanex.android.tiku.widgets.HackLinearLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_exercise_record.*

/**
 * 答题记录列表页面
 */
class ExerciseRecordFragment : AppBaseFragment() {

    private var boxId: Long? = null
    private var categoryId: Int? = null
    // Starts at the daily-practice item so it agrees with the loadRecords(3, 0, 1) call made at
    // the end of onViewCreated.
    private var selectedMenuId: Int = R.id.menu_record_day
    private val repository: ExerciseRecordRepository = ExerciseRecordRepository(ApiFactory.getInstance().tikuApi, ThreadUtils.getExecutor())

    private lateinit var viewModel: ExerciseRecordViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created through newInstance; without an arguments bundle both ids
        // stay null and the !! below throws. If the bundle exists but a key is missing, its getter
        // returns 0 instead of null.
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
        }

        // categoryId is stored as an Int but is widened to Long here for the view model.
        viewModel = ExerciseRecordViewModel(boxId!!, categoryId!!.toLong(), repository)
    }

    override fun trackPageTitle(): String {
        // Any id not listed here falls back to the base class title.
        return when (selectedMenuId) {
            R.id.menu_challenge -> "刷题挑战记录页"
            R.id.menu_chapter -> "章节练习记录页"
            R.id.menu_perfect_chapter -> "精讲章节记录页"
            R.id.menu_real -> "历年真题记录页"
            R.id.menu_record_day -> "每日一练记录页"
            R.id.menu_simulation -> "模拟考试记录页"
            R.id.menu_wan_ren -> "万人模考记录页"
            else -> super.trackPageTitle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_exercise_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycleView.layoutManager = HackLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val adapter = RecordPagedAdapter { viewModel.retry() }
        recycleView.adapter = adapter
        // Gives every item 15dp on the left, right and bottom and nothing on top, so only the gaps
        // between rows and after the last row get spacing.
        recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val dip15 = DisplayUtils.dp2px(15f)
                outRect.set(dip15, 0, dip15, dip15)
            }
        })

        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // are added again when onViewCreated runs for a new view.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer(adapter::submitList))
        viewModel.networkState.observe(viewLifecycleOwner, Observer(adapter::setNetworkState))

        viewModel.refreshState.observe(viewLifecycleOwner, Observer {
            // The spinner shows only while a refresh is LOADING; any other state, success or
            // error, hides it.
            swipe_refresh_layout.isRefreshing = (it == NetworkState.LOADING)
        })

        swipe_refresh_layout.setOnRefreshListener {
            viewModel.refresh()
        }

        recordType.setOnClickListener {
            val wrapper = ContextThemeWrapper(it.context, R.style.MyPopupMenu)
            val popupMenu = PopupMenu(wrapper, it)
            popupMenu.menuInflater.inflate(R.menu.record_type_menu, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                selectedMenuId = menuItem.itemId
                recordType.text = menuItem.title
                when (menuItem.itemId) {
                    R.id.menu_challenge -> {
                        viewModel.loadRecords(4, 0, 1)
                    }
                    R.id.menu_chapter -> {
                        viewModel.loadRecords(2, 0, 1)
                    }
                    R.id.menu_perfect_chapter -> {
                        viewModel.loadRecords(5, null, 2)
                    }
                    R.id.menu_real -> {
                        viewModel.loadRecords(2, null, 2)
                    }
                    R.id.menu_record_day -> {
                        viewModel.loadRecords(3, 0, 1)
                    }
                    R.id.menu_simulation -> {
                        viewModel.loadRecords(3, null, 2)
                    }
                    R.id.menu_wan_ren -> {
                        viewModel.loadRecords(4, null, 2)
                    }
                    else -> {

                    }
                }
                SensorsDataAPI.sharedInstance().trackViewScreen(this)
                SensorsDataAutoTrackHelper.trackMenuItem(menuItem)
                true
            }
            // The rotation is relative: +180 on open and -180 on dismiss bring the arrow back to
            // where it started, even when the menu closes without a choice.
            popupMenu.setOnDismissListener { p -> // 将图标旋转到未点击的状态
                arrow.animate().rotationBy(-180f).start()
            }
            // 首先将图标旋转到点击的状态
            arrow.animate().rotationBy(180f).start()
            popupMenu.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Initial load for the default type, matching selectedMenuId's starting value.
        viewModel.loadRecords(3, 0, 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_BOX_ID = "ARG_BOX_ID"
        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"

        /**
         * Stores both ids in the arguments bundle that onCreate reads; categoryId goes in as an
         * Int and is read back with getInt.
         */
        fun newInstance(boxId: Long, categoryId: Int) =
                ExerciseRecordFragment().apply {
                    arguments = Bundle().apply {
                        putLong(ARG_BOX_ID, boxId)
                        putInt(ARG_CATEGORY_ID, categoryId)
                    }
                }
    }
}
