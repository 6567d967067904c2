/*
 * Shows the question report in a QuestionAllReportFragment and forwards taps on the title bar's
 * right button to it. On create, both branches set the field to the fragment actually in the
 * container, restored or newly added, before the click listener can read it.
 */
package com.lorlanex.android.tiku.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.android.tiku.health.R
import com.lorlanex.android.platform.widgets.TitleBar
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.databinding.ActivityMyReportBinding

class MyReportActivity : BaseActivity() {

    private lateinit var questionAllReportFragment: QuestionAllReportFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMyReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The safe cast gives null on a fresh start, or when another fragment type sits in the
        // container, and either case falls through to creating one.
        val restored = supportFragmentManager.findFragmentById(R.id.container) as? QuestionAllReportFragment
        if (restored != null) {
            questionAllReportFragment = restored
        } else {
            questionAllReportFragment = QuestionAllReportFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, questionAllReportFragment)
                .commit()
        }

        binding.titleBar.setOnRightClickListener(object: TitleBar.OnRightClickListener{
            override fun onRightClick(
                v: View?,
                titleBar: TitleBar
            ) {
                questionAllReportFragment.onRightClick()
            }
        })
    }

    companion object{
        @JvmStatic
        fun start(context: Context) {
            // No task flag is added here, unlike the course screen's starter, so the context is
            // expected to be an Activity.
            val starter =
                Intent(context, MyReportActivity::class.java)
            context.startActivity(starter)
        }
    }
}
