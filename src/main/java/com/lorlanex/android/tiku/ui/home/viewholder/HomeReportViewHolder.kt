/*
 * Fills the home page's practice-report card with today's, daily and total counts, and shows an
 * exam countdown line only when the model's score is positive. Both click listeners are attached
 * once when the holder is created. The countdown's target is read from its view tag, which
 * bindReport sets, so the listener always follows the most recent bind.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.tiku.databinding.HomeItemReportBinding
import com.lorlanex.android.tiku.ui.browse.BrowseActivity
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel
import com.lorlanex.android.tiku.ui.report.MyReportActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HomeReportViewHolder(private val binding: HomeItemReportBinding)
    : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.myReport.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                MyReportActivity.start(v.context)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
        binding.examCountDown.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // The tag is set only in the score > 0 branch of bindReport, which is also the
                // only case in which this view is visible and can be tapped.
                BrowseActivity.start(v.context, v.tag as String)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    fun bindReport(model: HomeReportModel) {
        binding.questionTodayTotal.text = model.successCount.toString()
        binding.dayTotal.text = model.doneCount.toString()
        binding.questionTotal.text = model.totalCount.toString()
        if (model.score > 0) {
            binding.view.visibility = View.VISIBLE
            binding.examCountDown.visibility = View.VISIBLE
            // The string resource is formatted with the score and then parsed as HTML, so markup
            // in the resource controls how the text is styled.
            binding.examCountDown.text = Html.fromHtml(
                itemView.context.getString(
                    R.string.exam_count_down,
                    model.score
                )
            )
            binding.examCountDown.tag = model.summary
        } else {
            // Hiding these views also stops the countdown click from using a tag left over from an
            // earlier bind.
            binding.view.visibility = View.GONE
            binding.examCountDown.visibility = View.GONE
        }
    }
}
