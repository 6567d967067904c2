package com.lorlanex.android.tiku.ui.report

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.FragmentReportV1Binding
import com.lorlanex.android.tiku.databinding.ReportItemKnowledgeBinding
import com.lorlanex.android.tiku.model.AnswerReportDetail
import com.lorlanex.android.tiku.model.AnswerTrendDetail
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import java.text.DecimalFormat

/**
 * Shows a study report built from presenter callbacks. onCreateView attaches a ReportPresenter and
 * starts five requests. The success of getTeachId starts three more requests that need the teach
 * id. Each callback formats its value and writes it into a section of the binding. The box and
 * category ids come from arguments that newInstance puts in.
 */
class ReportFragmentV1 : ViewPagerBaseFragment(),
    ReportContract.IReportMvpView {

    /**
     * Created and attached in onCreateView and detached in onDestroyView, so each new view gets
     * its own presenter.
     */
    private lateinit var presenter: ReportPresenter<ReportContract.IReportMvpView>
    private lateinit var binding: FragmentReportV1Binding

    /**
     * Both stay null until onCreate reads the arguments. Later `!!` uses throw if the fragment was
     * created without arguments.
     */
    private var boxId: Long? = null
    private var categoryId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxId = it.getLong(ARG_PARAM_BOX_ID)
            categoryId = it.getInt(ARG_PARAM_CATEGORY_ID)
        }
    }

    /**
     * The binding is assigned before any request starts, because every callback writes into it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReportV1Binding.inflate(inflater, container, false)

        // Tapping the forecast-score label opens a dialog that explains how the forecast score is
        // calculated.
        binding.reportLayoutStudyData.labelForecastScore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let { safeActivity ->
                    AlertDialog.Builder(safeActivity).run {
                        setTitle("预测分")
                        setMessage("预测分=在APP内，模拟试卷、历年真题、万人模考所做试卷的平均分")
                        show()
                    }
                }
            }
        })

        // The presenter takes two API clients from the same ApiFactory singleton.
        presenter = ReportPresenter(ApiFactory.getInstance().getTikuApi(), ApiFactory.getInstance().getJApi())
        presenter.onAttach(this)

        val userPassport = UserHelper.getUserPassport(context)
        // Only this request leads to the chart, report and weak-point requests, through
        // onGetTeachIdSuccess.
        presenter.getTeachId(userPassport, categoryId!!)

        presenter.getFavoriteCount(userPassport, boxId!!, categoryId!!)

        presenter.getForecastScore(userPassport, boxId!!, categoryId!!)

        presenter.getPracticeDuration(userPassport, boxId!!, categoryId!!)

        presenter.getUserDays(userPassport)

        return binding.root
    }

    /**
     * Detaches before the base teardown, matching the attach in onCreateView.
     */
    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, "onError: ", throwable)
    }

    /**
     * The pattern rounds to a whole number with digit grouping. For example, an accuracy of 0.8567
     * becomes 85.67, then "86%".
     */
    override fun onGetAnswerReportSuccess(answerReportDetail: AnswerReportDetail) {
        var decimalFormat = DecimalFormat("###,###,##0")
        var tempStr: String

        tempStr = decimalFormat.format(answerReportDetail.accuracy * 100).toString() + "%"
        SpannableString(tempStr).apply {
            // Only the trailing "%" is shrunk to 12dp. The digits keep the layout's size.
            setSpan(AbsoluteSizeSpan(12, true), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.reportLayoutStudyData.tvRightRate.text = this
        }
        binding.reportLayoutStudyData.tvRank.text = "${answerReportDetail.ranking} / ${answerReportDetail.total_head_count}"
        // A null defeat value leaves tvDefeatCount showing whatever it held before.
        answerReportDetail.defeat?.let {
            tempStr = decimalFormat.format(it * 100).toString() + "%"
            SpannableString(tempStr).apply {
                setSpan(AbsoluteSizeSpan(12, true), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.reportLayoutStudyData.tvDefeatCount.text = this
            }
        }

        // The same two counts drive the stat view and the "answered / max" label below.
        binding.reportLayoutBehaviourData.reportStatView.max = answerReportDetail.max_answer_num
        binding.reportLayoutBehaviourData.reportStatView.progress = answerReportDetail.answer_num

        tempStr = "${answerReportDetail.answer_num} / ${answerReportDetail.max_answer_num}"
        SpannableString(tempStr).apply {
            // The span runs from "/" to the end. In "35 / 120", "/ 120" is small and "35 " keeps
            // its size.
            setSpan(AbsoluteSizeSpan(12, true), indexOf("/"), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.reportLayoutBehaviourData.tvVs.text = this
        }
    }

    override fun onGetChartDataFailure(throwable: Throwable) {
        YLog.e(this, "onGetChartDataFailure: ", throwable)
    }

    /**
     * Each result builds a new adapter on the child fragment manager, and the tabs take their
     * titles from getPageTitle.
     */
    override fun onGetChartDataSuccess(answerTrendDetail: AnswerTrendDetail) {
        val adapter = ChartFragmentAdapter(childFragmentManager, answerTrendDetail)
        binding.reportLayoutChart.viewPager.setAdapter(adapter)

        binding.reportLayoutChart.tabLayout.setupWithViewPager(binding.reportLayoutChart.viewPager)
    }

    override fun onGetFavoriteCount(favoriteCount: Long) {
        // Assumes the formatted string has a five-character prefix and a one-character suffix. The
        // number between them is enlarged to 21dp and the last character is greyed. Text shorter
        // than six characters would make setSpan throw.
        val spannableString = SpannableString(getString(R.string.report_favorite_count, favoriteCount))
        spannableString.run {
            setSpan(AbsoluteSizeSpan(21, true), 5, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#FF9A9A9A")), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.reportLayoutBehaviourData.tvFavoriteCount.text = this
        }
    }

    /**
     * A null score leaves the previous text. "###.0" keeps one decimal and no forced integer
     * digit, so 78.26 gives "78.3" and 0.5 gives ".5".
     */
    override fun onGetForecastScore(forecastScore: Double?) {
        forecastScore?.let {
            val format = DecimalFormat("###.0")
            val resultStr = format.format(forecastScore.toDouble())

            binding.reportLayoutStudyData.tvForecastScore.text = resultStr
        }
    }

    // duration is given in seconds
    override fun onGetPracticeDuration(duration: Long) {
        // Under a minute, including zero, shows 0 hours. Under an hour shows whole minutes
        // truncated, so 150 s gives 2. Otherwise it shows whole hours truncated, so 5400 s gives
        // 1.
        val spannableString = when {
            duration == 0L -> {
                SpannableString(getString(R.string.report_study_duration_hour, duration))
            }
            duration < 60L -> {
                SpannableString(getString(R.string.report_study_duration_hour, 0))
            }
            duration < 3600L -> {
                SpannableString(getString(R.string.report_study_duration_minutes, duration / 60L))
            }
            else -> {
                SpannableString(getString(R.string.report_study_duration_hour, duration / 3600L))
            }
        }
        spannableString.run {
            // Both duration strings are assumed to end in a two-character unit, which is greyed.
            // The number from index 5 up to that unit is enlarged.
            setSpan(AbsoluteSizeSpan(21, true), 5, length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#FF9A9A9A")), length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.reportLayoutBehaviourData.tvExerciseHour.text = this
        }
    }

    /**
     * All three requests need the teach id, so they can only start here. Each block reads the
     * passport again from the current context.
     */
    override fun onGetTeachIdSuccess(teachId: Long) {
        run {
            val userPassport = UserHelper.getUserPassport(context)
            presenter.getAnswerChart(userPassport, boxId!!, teachId)
        }

        run {
            val userPassport = UserHelper.getUserPassport(context)
            presenter.getAnswerReport(userPassport, boxId!!, teachId)
        }

        run {
            val userPassport = UserHelper.getUserPassport(context)
            presenter.getWeaknessKnowledgePointList(userPassport, boxId!!, categoryId!!, teachId)
        }
    }

    /**
     * Uses the same prefix and suffix layout as the favorite count: the number is enlarged and the
     * last character is greyed.
     */
    override fun onGetUserDaysSuccess(days: Int) {
        val spannableString = SpannableString(getString(R.string.report_study_days, days))
        spannableString.run {
            setSpan(AbsoluteSizeSpan(21, true), 5, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#FF9A9A9A")), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.reportLayoutBehaviourData.tvStudyDay.text = this
        }
    }

    override fun onGetWeaknessKnowledgePointList(dataList: List<WeakKnowledgeListRes.WeakKnowledgeDataBean>) {
        // An empty list shows the empty-state group and hides the knowledge group. No adapter is
        // set in that case.
        if (dataList.isEmpty()) {
            binding.reportLayoutKnowledge.gEmpty.visibility = View.VISIBLE
            binding.reportLayoutKnowledge.gKnowledge.visibility = View.GONE
        } else {
            binding.reportLayoutKnowledge.gEmpty.visibility = View.GONE
            binding.reportLayoutKnowledge.gKnowledge.visibility = View.VISIBLE

            val adapter = KnowledgeAdapter(dataList)
            binding.reportLayoutKnowledge.recyclerView.run {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                // The anonymous decoration overrides nothing, so it adds no offsets or drawing.
                addItemDecoration(object : RecyclerView.ItemDecoration() {})
                setAdapter(adapter)
            }
        }
    }

    /**
     * Provides exactly two chart pages over one shared trend detail. Each page's chart type equals
     * its position.
     */
    private inner class ChartFragmentAdapter(
        fm: FragmentManager,
        private val detail: AnswerTrendDetail?
    ) : FragmentPagerAdapter(fm) {
        /**
         * Every call builds a new TrendFragment. It passes this report fragment's title and the
         * whole trend detail.
         */
        override fun getItem(position: Int): Fragment {
            val trendFragment = TrendFragment.newInstance()

            if (position == 0) {
                trendFragment.setChartType(0)
            } else if (position == 1) {
                trendFragment.setChartType(1)
            }

            trendFragment.run {
                setTitle(this@ReportFragmentV1.title)
                setTrendDetail(detail)
            }

            return trendFragment
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * Position 0 is the accuracy trend, and any other position is the answer-count trend.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                "正确率趋势"
            } else {
                "答题数趋势"
            }
        }

        /**
         * POSITION_NONE makes the pager treat existing pages as gone whenever it checks positions,
         * so they are rebuilt.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Accepts a nullable list. A null list reports zero items, so nothing is bound.
     */
    private class KnowledgeAdapter(
        private val items: List<WeakKnowledgeListRes.WeakKnowledgeDataBean>?
    ) : RecyclerView.Adapter<KnowledgeAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val binding = ReportItemKnowledgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MyViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            items?.let {
                it.get(position)?.let {
                    holder.bind(it)
                }
            }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        class MyViewHolder(private val binding: ReportItemKnowledgeBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * One integer percentage feeds both the label and the bar. For example, 65 shows "65%"
             * and sets progress to 65.
             */
            fun bind(bean: WeakKnowledgeListRes.WeakKnowledgeDataBean) {
                binding.tvTitle.text = bean.knowledgeName
                binding.tvRightRate.text = "${bean.rightPercent}%"
                binding.progressBar.progress = bean.rightPercent
            }
        }
    }

    companion object {
        /**
         * These keys are written by newInstance and read back in onCreate.
         */
        private const val ARG_PARAM_BOX_ID = "ARG_PARAM_BOX_ID"
        private const val ARG_PARAM_CATEGORY_ID = "ARG_PARAM_CATEGORY_ID"

        @JvmStatic
        fun newInstance(boxId: Long, categoryId: Int): ReportFragmentV1 {
            val fragment = ReportFragmentV1()
            val args = Bundle()
            args.putLong(ARG_PARAM_BOX_ID, boxId)
            args.putInt(ARG_PARAM_CATEGORY_ID, categoryId)
            fragment.setArguments(args)
            return fragment
        }
    }
}
