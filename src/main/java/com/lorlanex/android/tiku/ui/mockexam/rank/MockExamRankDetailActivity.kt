/*
 * Shows a mock exam ranking screen for the exam whose id arrives in the launching intent. onCreate
 * wires the views, attaches the presenter and requests ranking details; the presenter answers
 * through the view callbacks below. A successful detail response is stored in detailData, and only
 * then is the pager adapter created, because the adapter reads that field for its page count,
 * fragments and titles. The title bar's right button fetches award rules and shows them in a
 * dialog. As the app bar collapses, the header switches between transparent and white color
 * schemes.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.DisplayUtils
import com.google.android.material.appbar.AppBarLayout
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes
import com.lorlanex.android.tiku.databinding.ActivityMockExamRankDetailBinding
import com.lorlanex.android.tiku.ui.mockexam.rank.fragment.MockExamRankListFragment
import com.lorlanex.android.tiku.ui.mockexam.rank.presenter.MockExamRandDetailPresenter
import com.lorlanex.android.tiku.ui.mockexam.rank.presenter.MockExamRankDetailContract
import com.lorlanex.android.tiku.ui.mockexam.rank.widget.MockPresentRuleDialog
import com.lorlanex.android.tiku.utils.ToastUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog

import kotlinx.android.synthetic.main.activity_mock_exam_rank_detail.*

import net.nightwhistler.htmlspanner.HtmlSpanner

class MockExamRankDetailActivity : BaseActivity(), MockExamRankDetailContract.MockExamRankDetailMVPView {

    private lateinit var binding: ActivityMockExamRankDetailBinding

    private lateinit var presenter: MockExamRankDetailContract.MockExamRankDetailPresenter<MockExamRankDetailContract.MockExamRankDetailMVPView>
    /**
     * Defaults to 0 when the extra is missing and is sent with every presenter request.
     */
    private var examId: Long = 0
    /**
     * Assigned only on a successful detail response, just before the adapter is built, so reading
     * it earlier would throw.
     */
    private lateinit var detailData: MockRankingListDetailRes
    /**
     * Records which color scheme is applied, so the offset listener, which fires on every scroll
     * step, repaints only when the threshold is crossed.
     */
    private var scrolledDown = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMockExamRankDetailBinding.inflate(layoutInflater)
        val extras = intent
        examId = extras.getLongExtra("examId", 0)
        setContentView(binding.root)
        setStatusBarTranslucent(true)

        // Top padding of the status bar height keeps the title bar below the translucent status
        // bar set just above.
        binding.titleBarLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0)

        // Tapping the loading view retries the detail request; presenter is assigned later in
        // onCreate, but a click can only arrive after onCreate returns.
        loadingStatusView.setOnClickListener {
            presenter.getMockExamRankDetailInfo(UserHelper.getUserPassport(this@MockExamRankDetailActivity), examId)
        }
        loadingStatusView.findViewById<View>(R.id.rl_no_data)
        loadingStatusView.showLoadingProgressBar()

        // The progress dialog shown here is dismissed in both onGetMockPresentRule and
        // onMockPresentRuleFail.
        binding.titleBar.setOnRightClickListener { v, titleBar ->
            ProgressDialogUtil.show(this@MockExamRankDetailActivity)
            presenter.getMockPresentRule(
                UserHelper.getUserPassport(
                    this@MockExamRankDetailActivity
                ), examId
            )
        }
        // verticalOffset is 0 when fully expanded and negative while collapsing, so remainTop is
        // the distance still left to collapse: a range of 600 and an offset of -450 give 150, and
        // with a headHeight of 200 the white scheme is applied.
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val remainTop = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset)
            //头部除标题栏、标签栏、状态栏和15dp外的高度
            val headHeight = appBarLayout.height - (binding.titleBar.height + binding.tabLayout.height + DisplayUtils.getStatusBarHeight(
                this@MockExamRankDetailActivity
            ) + DisplayUtils.dp2px(this@MockExamRankDetailActivity, 15f))
            if (remainTop <= headHeight) {
                if (!scrolledDown) {
                    binding.titleBarLayout.setBackgroundColor(Color.WHITE)
                    binding.tabLayout.setBackgroundColor(Color.WHITE)

                    binding.titleBar.setTitleTextColor(Color.BLACK)
                    binding.titleBar.setRightTextColor(Color.BLACK)

                    binding.titleBar.setLeftTextBackground(R.mipmap.common_back)

                    // Dark status bar icons are needed once the header behind them turns white.
                    StatusBarUtils.setStatusBarLightMode(this@MockExamRankDetailActivity, true)
                    binding.tabLayout.setTabTextColors(
                        resources.getColor(R.color.primary_gray),
                        Color.BLACK
                    )
                    binding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.theme_primary_color))
                    scrolledDown = true
                }
            } else {
                // Scrolled back above the threshold: restore the transparent header with white
                // text and icons.
                if (scrolledDown) {
                    binding.titleBarLayout.setBackgroundColor(Color.TRANSPARENT)

                    binding.titleBar.setTitleTextColor(Color.WHITE)
                    binding.titleBar.setRightTextColor(Color.WHITE)

                    binding.titleBar.setLeftTextBackground(R.mipmap.common_back_white)
                    StatusBarUtils.setStatusBarLightMode(this@MockExamRankDetailActivity, false)

                    binding.tabLayout.setBackgroundColor(Color.TRANSPARENT)
                    binding.tabLayout.setTabTextColors(
                        Color.parseColor("#99FFFFFF"),
                        Color.WHITE
                    )
                    binding.tabLayout.setSelectedTabIndicatorColor(Color.WHITE)
                    scrolledDown = false
                }
            }
        })

        presenter = MockExamRandDetailPresenter(ApiFactory.getInstance().jApi)
        // Attached before the first request so its callbacks have a view to reach; detached in
        // onDestroy.
        presenter.onAttach(this)

        presenter.getMockExamRankDetailInfo(UserHelper.getUserPassport(this), examId)
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showLoading() {
        loadingStatusView.showLoadingProgressBar()
    }

    override fun hideLoading() {
        loadingStatusView.hide()
    }

    override fun onError(throwable: Throwable) {
        loadingStatusView.showErrorView()
    }

    /**
     * On an unsuccessful response the empty view is shown, detailData stays unset and no adapter
     * is created.
     */
    override fun onGetMockExamRankDetail(detailRes: MockRankingListDetailRes) {
        if (!detailRes.isSuccessful) {
            loadingStatusView.showEmptyView("暂无排名数据")
            return
        }
        detailData = detailRes

        // A new adapter is created on each successful response; this behavior flag lets only the
        // visible page's fragment reach the resumed state.
        binding.pager.setAdapter(CategoryPageAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT))
        // Creates one tab per pager page, titled from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.pager)
    }

    override fun onGetMockPresentRule(mockExamRuleInfoRes: MockExamRuleInfoRes) {
        ProgressDialogUtil.dismiss()
        // Html.fromHtml(...).toString() reduces the rules to plain text with entities decoded, and
        // HtmlSpanner then builds the styled text shown in the dialog.
        if (!TextUtils.isEmpty(mockExamRuleInfoRes.data!!.awardRules)) {
            val dialog = MockPresentRuleDialog(this)

            val spanner = HtmlSpanner()
            dialog.setRuleContent(
                spanner.fromHtml(
                    Html.fromHtml(
                        mockExamRuleInfoRes.data!!.awardRules
                    ).toString()
                )
            )
            dialog.showDialog()
        } else {
            ToastUtils.showShort(this, "暂无相关奖励规则")
        }
    }

    /**
     * The failure path also dismisses the progress dialog, so it never stays on screen.
     */
    override fun onMockPresentRuleFail(throwable: Throwable) {
        ProgressDialogUtil.dismiss()
        YLog.e("", throwable)
        ToastUtils.showShort(this, "获取奖励规则失败，请重试")
    }


    /**
     * Pager适配器
     */
    inner class CategoryPageAdapter(fm: FragmentManager, behavior: Int) :
        FragmentPagerAdapter(fm, behavior) {
        /**
         * One page per entry in the stored detail data.
         */
        override fun getCount(): Int {
            return detailData.data.size
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already held
         * by the fragment manager.
         */
        override fun getItem(position: Int): Fragment {
            return MockExamRankListFragment.newInstance(
                detailData.data.get(position),
                examId
            )
        }

        override fun getPageTitle(position: Int): CharSequence {
            val rankingListDetail = detailData.data[position]
            // A null alias gives the tab an empty title.
            return rankingListDetail.categoryAlias ?: ""
        }
    }

    companion object {
        /**
         * Puts the exam id under the same key onCreate reads; without it the screen requests exam
         * 0.
         */
        fun start(context: Context, examId: Long) {
            val startIntent = Intent(context, MockExamRankDetailActivity::class.java)
            startIntent.putExtra("examId", examId)
            context.startActivity(startIntent)
        }
    }
}
