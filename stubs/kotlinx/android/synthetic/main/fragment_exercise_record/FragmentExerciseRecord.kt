/*
 * Stand-in for the Kotlin Android Extensions synthetic accessors (a Gradle compiler plugin with no
 * Maven counterpart): the views of layout fragment_exercise_record that the code reaches by
 * id-named properties, looked up in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_exercise_record

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.tiku.health.R

/** The view with id `recycleView` in the fragment's view. */
val Fragment.recycleView: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recycleView)!!

/** The view with id `swipe_refresh_layout` in the fragment's view. */
val Fragment.swipe_refresh_layout: SwipeRefreshLayout
    get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!

/** The view with id `recordType` in the fragment's view. */
val Fragment.recordType: TextView
    get() = requireView().findViewById<TextView>(R.id.recordType)!!

/** The view with id `arrow` in the fragment's view. */
val Fragment.arrow: View
    get() = requireView().findViewById<View>(R.id.arrow)!!
