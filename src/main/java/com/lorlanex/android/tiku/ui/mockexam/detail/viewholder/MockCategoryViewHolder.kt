/*
 * Renders one mock exam subject row with its name, its time window and an action button. The
 * button's label, colors and enabled state depend on the exam status, the apply status and how the
 * current time compares with the start and end times. bind stores the subject in the button's tag.
 * The click listener set in init reads that tag back and then opens the report, asks the caller to
 * apply, or launches the paper. launchPaper resumes a saved run when the stored last paper id
 * matches, and otherwise opens the paper's brief page.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean
import com.lorlanex.android.tiku.databinding.MockItemCategoryBinding
import com.lorlanex.android.tiku.model.TenThousandExamModel
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.mockexam.report.MockReportActivity
import com.lorlanex.android.tiku.utils.ActUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class MockCategoryViewHolder(
    private val binding: MockItemCategoryBinding,
    private val applyCallback: (MockSubjectListDataBean.MockSubjectListBean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * The paper type is kept as a string and parsed to an int wherever the preference store or
         * the launchers need it.
         */
        fun getPaperType():String {
            return "4"
        }
        fun launchPaper(context: Context, mockExam: TenThousandExamModel.MockExam) {
            // The last paper id stored for this paper type under the fixed id 10901 decides the
            // path: a match resumes the saved run, and anything else opens the brief page.
            val recover = EduPrefStore.getLastPaperId(context, 10901L, getPaperType().toInt())
            if(recover == mockExam.paper_id){
                // The !! throws if no exercise record is stored even though the last paper id
                // matched.
                val record = EduPrefStore.getPaperExerciseRecord(context, 10901L, getPaperType().toInt())!!
                // getPaperType() == "7" is always false here, because the type is "4".
                ActUtils.toPaperAct(
                    context as Activity, false, mockExam.paper_id, getPaperType().toInt(),
                    -1L, record.exerciseMode, getPaperType() == "7", 10901L.toString(), mockExam, record
                )
            } else {
                ActUtils.toPaperBriefAct(
                    context as Activity, false, mockExam.paper_id.toString(),
                    10901L.toString(), "模拟考试", true, mockExam
                )
            }
        }
    }

    /**
     * 数字
     */
    private val digitPattern = Pattern.compile("\\d+")

    init {
        binding.action.setOnClickListener {
            // The subject comes from the tag set in bind.
            val subject = it.tag as MockSubjectListDataBean.MockSubjectListBean

            // A finished exam always opens the report, whatever the current time.
            if (subject.examStatus == 1) {
                MockReportActivity.launch(
                    it.context,
                    subject.categoryId,
                    subject.mockExamId,
                    subject.mockApplyId
                )
            } else {
                val mockExam = subject.toMockExam()
                val now = System.currentTimeMillis()

                // The time is read again at click time rather than taken from bind. Before the
                // start, only an unapplied subject triggers anything.
                if (now < subject.mockStartTime) {
                    // 未开始
                    if (subject.applyStatus == 0) {
                        applyCallback.invoke(subject)
                    }
                } else if (now > subject.mockEndTime) {
                    // 已结束
                    if (subject.applyStatus == 0) {
                        // After the end, the apply is marked as a resit on the bound subject
                        // itself before the callback receives it.
                        subject.resitApply = true
                        applyCallback.invoke(subject)
                    } else {
                        launchPaper(itemView.context, mockExam)
                    }
                } else if (now <= subject.mockEndTime) {
                    // 有效期内
                    if (subject.applyStatus == 0) {
                        applyCallback.invoke(subject)
                    } else {
                        launchPaper(itemView.context, mockExam)
                    }
                }
            }
        }
    }

    private fun formatDateTime(time: Long): String {
        // Formats with the device locale and default time zone, building a new formatter on each
        // call.
        return SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    private fun formatTime(time: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    fun bind(category: MockSubjectListDataBean.MockSubjectListBean, isFirst: Boolean, isLast: Boolean) {
        // The background and divider follow the row's place in its group: a lone row is a full
        // card, the first row gets top corners, the last row gets bottom corners, and middle rows
        // are plain white.
        if (isFirst && isLast) {
            binding.root.setBackgroundResource(R.drawable.bg_card)
            binding.divider.visibility = View.GONE
        } else {
            if (isFirst) {
                binding.root.setBackgroundResource(R.drawable.bg_card_top)
                binding.divider.visibility = View.VISIBLE
            } else if (isLast) {
                binding.root.setBackgroundResource(R.drawable.bg_card_bottom)
                binding.divider.visibility = View.GONE
            } else {
                binding.root.setBackgroundColor(Color.WHITE)
                binding.divider.visibility = View.VISIBLE
            }
        }
        // The alias is used unless it is null or empty.
        binding.categoryName.text =
            if (TextUtils.isEmpty(category.alias)) category.categoryName else category.alias
        binding.dateTime.text =
            formatPeriod(category.mockStartTime, category.mockEndTime)

        // 处理按钮
        binding.action.isEnabled = true
        // Visibility and enabled state are reset on every bind because a recycled holder may have
        // been hidden or disabled for an earlier subject.
        binding.action.visibility = View.VISIBLE
        binding.action.tag = category
        val now = System.currentTimeMillis()

        // The checks run in order: the report case wins first, then the button is hidden once more
        // than seven days have passed since the end, and only then do the start and end times
        // decide. So a row between the end and seven days after it shows the resit button.
        if (category.examStatus == 1) {
            binding.action.text = "查看报告"
            binding.action.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
            binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_white)
        } else if (now > category.mockEndTime + AlarmManager.INTERVAL_DAY * 7) {
            // 超过一周
            binding.action.visibility = View.GONE
        } else if (now < category.mockStartTime) {
            // 未开始
            if (category.applyStatus == 0) {
                binding.action.text = "立即报名"
                binding.action.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.theme_primary_color
                    )
                )
                binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_light)
            } else {
                val content = SpannableString("距离考试还有" + formatCountdown(category.mockStartTime))
                val amountMatcher: Matcher = digitPattern.matcher(content)
                // Only the first run of digits is colored; for example, "距离考试还有3天" colors just
                // "3".
                if (amountMatcher.find()) {
                    content.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFEB473D")),
                        amountMatcher.start(),
                        amountMatcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.action.text = content
                binding.action.setTextColor(Color.parseColor("#FF999999"))
                binding.action.setBackgroundResource(R.drawable.mock_shape_btn_count_down)
                // A disabled button receives no clicks, so the listener's not-started branch
                // cannot run for an applied subject.
                binding.action.isEnabled = false
            }
        } else if (now > category.mockEndTime) {
            // 已结束
            binding.action.text = "开始补考"
            binding.action.setTextColor(
                ContextCompat.getColor(
                    itemView.context, R.color.theme_primary_color
                )
            )
            binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_light)
        } else {
            // 可以考
            if (category.applyStatus == 0) {
                binding.action.text = "立即报名"
                binding.action.setTextColor(
                    ContextCompat.getColor(
                        itemView.context, R.color.theme_primary_color
                    )
                )
                binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_light)
            } else {
                binding.action.text = "开始考试"
                binding.action.setTextColor(Color.WHITE)
                binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_dark)
            }
        }
    }

    private fun formatCountdown(time: Long): String {
        val now = System.currentTimeMillis() / 1000
        val secs = time / 1000 - now
        // Seconds until the start are truncated into a single unit with strict thresholds: 90,000
        // s gives 1天, 86,400 s gives 24小时, 3,600 s gives 60分钟, and 59 s gives 0分钟.
        return if (secs > 24 * 60 * 60) {
            "${(secs / (24 * 60 * 60))}天"
        } else if (secs > 60 * 60) {
            "${(secs / (60 * 60))}小时"
        } else {
            "${(secs / 60)}分钟"
        }
    }

    private fun formatPeriod(startTime: Long, expireTime: Long): String {
        // Only windows longer than 24 hours show the end's date. A two-hour window shows the full
        // start followed by only the end's HH:mm, and a window of exactly 24 hours also takes this
        // short form.
        return if (expireTime - startTime > 24 * 60 * 60 * 1000) {
            formatDateTime(startTime) + "-" + formatDateTime(expireTime)
        } else {
            formatDateTime(startTime) + "-" + formatTime(expireTime)
        }
    }
}
