package com.lorlanex.android.tiku.ui.material

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialGroupBinding
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.ui.material.widget.MaterialGroupListAdapter
import com.lorlanex.android.tiku.utils.Manifest
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.platform.utils.DisplayUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.android.educommon.log.YLog

/**
 * Screen that lists the activities of one category, fetched by the presenter. Tapping an item
 * opens either the WeChat mini program or the detail screen, depending on whether an open id has
 * arrived.
 */
class MaterialGroupListActivity : BaseActivity(), MaterialGroupListActivityContract.IMaterialGroupListView {

    private lateinit var binding: ActivityMaterialGroupBinding
    private var categoryId = 0
    /**
     * Set only by onGetWxAppOpenId. While it is null or blank, item taps go to the mini program
     * instead of the detail screen.
     */
    private var wxAppOpenId: String? = null

    private lateinit var presenter: MaterialGroupListPresenter<MaterialGroupListActivityContract.IMaterialGroupListView>

    companion object {
        @JvmStatic
        fun start(context: Context, categoryId: Int) {
            val starter = Intent(context, MaterialGroupListActivity::class.java)
            // The new-task flag lets callers pass a non-Activity context, such as an application
            // context.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.putExtra("categoryId", categoryId)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleBar.setOnRightClickListener { v, _ ->
            MaterialPackageListActivity.start(v.context)
        }

        // If the extra is missing, categoryId stays 0 and is still passed to the presenter in
        // onStart.
        categoryId = intent.getIntExtra("categoryId", 0)
        binding.recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Recomputed on every call. The bottom inset is 0, so consecutive items are
                // separated only by the 15dp top inset.
                val py = DisplayUtils.dp2px(15f)
                outRect.set(py, py, py, 0)
            }
        })

        presenter = MaterialGroupListPresenter(ApiFactory.getInstance().tikuApi)
        // Attached here, before onStart runs, so the first getActivityList call already has a view
        // to report to.
        presenter.onAttach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    override fun showActivityList(list: List<ActivityListRes.DataBean.ListBean>) {
        // The lambda reads wxAppOpenId when an item is tapped, not when the list is shown. An open
        // id that arrives after the list appears still switches taps to the detail screen.
        val adapter = MaterialGroupListAdapter {
            if (wxAppOpenId.isNullOrBlank()) {
                // no open id yet: launch the WeChat mini program instead
                var externalChannel = Manifest.getWebId(this)
                // The separator is prepended only when a value exists. For example, "abc" becomes
                // "&abc", while null or empty adds nothing.
                if (!externalChannel.isNullOrEmpty()) {
                    externalChannel = "&$externalChannel"
                }
                val api: IWXAPI = WXAPIFactory.createWXAPI(this@MaterialGroupListActivity, Manifest.getWxAppId(this))
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = "YOUR_MINI_PROGRAM_ID"
                    // For user 7 and activity 3, this gives
                    // "pages/activity/activity?hquid=7&activityId=3&groupSource=8&token=" followed
                    // by the authorization and then externalChannel.
                    path = "pages/activity/activity?hquid=" + UserHelper.getUserId() + "&activityId=" + it.id + "&groupSource=8&token=" + UserHelper.getAuthorization() + externalChannel
                    // Builds that are not release builds open the preview version of the mini
                    // program.
                    miniprogramType = if (!Constants.isRelease) {
                        WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                    } else {
                        WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    }
                }
                api.sendReq(req)
            } else {
                MaterialGroupDetailActivity.start(this@MaterialGroupListActivity, wxAppOpenId ?: "", it.categoryId, it.id)
            }
        }
        // Each call builds a new adapter and replaces the old one, so the list shows exactly the
        // latest result.
        adapter.items = list
        binding.recycleView.adapter = adapter
    }

    override fun onGetActivityListError(throwable: Throwable) {
        // The failure is only logged, and any list already shown stays on screen.
        YLog.error(this, "onGetActivityListError: ", throwable)
    }

    override fun onGetWxAppOpenId(openId: String?) {
        wxAppOpenId = openId
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the list and the open-id-dependent click behaviour refresh
        // whenever the screen becomes visible again.
        presenter.getActivityList(categoryId, UserHelper.getAuthorization())
    }
}
