/*
 * Stand-in for the Kotlin Android Extensions synthetic accessors (a Gradle compiler plugin with no
 * Maven counterpart): the views of layout fragment_mock_exam_rank_list that the code reaches by
 * id-named properties, looked up in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_mock_exam_rank_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R

/** The view with id `recycleView` in the fragment's view. */
val Fragment.recycleView: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recycleView)!!
