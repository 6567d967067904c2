/*
 * Stand-in for the Kotlin Android Extensions synthetic accessors (a Gradle compiler plugin with no
 * Maven counterpart): the views of layout activity_mock_exam_rank_detail that the code reaches by
 * id-named properties, looked up in the activity's content.
 */
package kotlinx.android.synthetic.main.activity_mock_exam_rank_detail

import android.app.Activity
import com.android.tiku.health.R
import com.lorlanex.android.platform.widgets.LoadingDataStatusView

/** The view with id `loadingStatusView`. */
val Activity.loadingStatusView: LoadingDataStatusView
    get() = findViewById<LoadingDataStatusView>(R.id.loadingStatusView)!!
