/*
 * Hosts a single MyCourseFragment in the container view, adding it only on a fresh launch, while
 * the static start helper opens the screen from any Context.
 */
package com.lorlanex.android.tiku.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.tiku.health.R
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.databinding.ActivityMyCourseBinding

class MyCourseActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets callers that are not an Activity, such as an application or service
            // context, launch this screen.
            val starter = Intent(context, MyCourseActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMyCourseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    MyCourseFragment.newInstance()
                )
                .commit()
        }
    }
}
