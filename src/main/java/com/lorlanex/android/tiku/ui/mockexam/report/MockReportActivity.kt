/*
 * Reads the subject, exam and sign-up ids passed to launch, requests the signed-in user's report
 * once in onCreate, and fills five text views from it. The request runs on the io scheduler and
 * answers on the main thread; its subscription is held in compositeSubscription. The result goes
 * either to showReport, which hides the empty view, or to onReportFailure, which shows it.
 */
package com.lorlanex.android.tiku.ui.mockexam.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.tiku.health.R
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.response.MockReportRes
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.DecimalFormat

/**
 * The user's result in one subject of a mock exam (opened from a finished subject's "查看报告"):
 * score against the full score, place among all who sat it, questions right and time used.
 */
class MockReportActivity : BaseActivity() {

    companion object {
        private const val EXTRA_CATEGORY_ID = "categoryId"
        private const val EXTRA_MOCK_EXAM_ID = "mockExamId"
        private const val EXTRA_MOCK_APPLY_ID = "mockApplyId"

        @JvmStatic
        fun launch(context: Context, categoryId: Int, mockExamId: Long, mockApplyId: Long) {
            val starter = Intent(context, MockReportActivity::class.java)
                .putExtra(EXTRA_CATEGORY_ID, categoryId)
                .putExtra(EXTRA_MOCK_EXAM_ID, mockExamId)
                .putExtra(EXTRA_MOCK_APPLY_ID, mockApplyId)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK. Started from an activity, the report
            // joins the caller's task.
            if (context !is android.app.Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    private lateinit var categoryName: TextView
    private lateinit var score: TextView
    private lateinit var ranking: TextView
    private lateinit var rightCount: TextView
    private lateinit var useTime: TextView
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mock_report)
        categoryName = findViewById<TextView>(R.id.mock_report_category)!!
        score = findViewById<TextView>(R.id.mock_report_score)!!
        ranking = findViewById<TextView>(R.id.mock_report_ranking)!!
        rightCount = findViewById<TextView>(R.id.mock_report_right_count)!!
        useTime = findViewById<TextView>(R.id.mock_report_use_time)!!
        emptyView = findViewById<TextView>(R.id.mock_report_empty)!!

        // Missing extras read as 0 and are still sent in the request.
        val categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, 0)
        val mockExamId = intent.getLongExtra(EXTRA_MOCK_EXAM_ID, 0L)
        val mockApplyId = intent.getLongExtra(EXTRA_MOCK_APPLY_ID, 0L)
        compositeSubscription.add(
            ApiFactory.getInstance().jApi
                .getMockReport(UserHelper.getUserPassport(this), categoryId, mockExamId, mockApplyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    if (res.isSuccessful && res.data != null) {
                        // A successful status with no data is treated as a failure, so the empty
                        // view shows.
                        showReport(res.data)
                    } else {
                        onReportFailure(HqException(res.statusCode, res.message))
                    }
                }, { onReportFailure(it) })
        )
    }

    private fun showReport(report: MockReportRes.DataBean) {
        emptyView.visibility = View.GONE
        // Drops a trailing zero decimal: 87.5 shows as 87.5 and 90.0 as 90, so a score line reads
        // like "87.5 / 100分".
        val format = DecimalFormat("0.#")
        categoryName.text = report.categoryName
        score.text = format.format(report.score) + " / " + format.format(report.totalScore) + "分"
        ranking.text = "排名：" + report.ranking + " / " + report.totalCount
        rightCount.text = "答对：" + report.rightCount + " / " + report.questionCount + "题"
        // useTime is split into whole minutes and the remaining seconds. With a whole-number value
        // of 125, the line reads 用时：2分5秒.
        useTime.text = "用时：" + report.useTime / 60 + "分" + report.useTime % 60 + "秒"
    }

    /**
     * Logs the error, shows the empty view and toasts the exception's message. For an unsuccessful
     * status, that message is the server's, carried by the HqException.
     */
    private fun onReportFailure(throwable: Throwable) {
        YLog.e(this, "onReportFailure: ", throwable)
        emptyView.visibility = View.VISIBLE
        ToastUtil.showMessage(this, throwable.message)
    }
}
