/*
 * Shows how many of the user's questions in the subclass's state fall under each question type for
 * one question box and material, and opens the question pager on the ids of a tapped type.
 * onCreate reads the box and material from the arguments and builds the presenter, which is
 * attached in onCreateView and detached in onDestroyView. load starts the request only once the
 * adapter exists and the material id is positive, so whichever of onViewCreated and setMaterialId
 * comes last triggers it. The presenter's callbacks fill the adapter and toggle the empty text,
 * and a row tap shows a progress dialog that either id callback dismisses.
 */
package com.lorlanex.android.tiku.ui.wrong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.res.app_res.EnumQuestionType
import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes.WrongQuestionTypeCount
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog

/**
 * The "题型" tab of a question box's wrong-question book: the user's wrong questions (still to
 * destroy) counted per question type; a tap opens the questions of that type.
 */
open class WrongQuestionTypesFragment : AppBaseFragment(), WrongQuestionTypesContract.WrongQuestionTypesMvpView {

    protected var boxId: Long = 0
    protected var categoryId: Int = 0
    /**
     * Zero means no material yet: load sends nothing while it is zero, and onGetErrorQuestion then
     * opens the pager without material ids.
     */
    protected var materialId: Long = 0
    protected var boxName: String? = null

    /**
     * Assigned in onCreate; a setMaterialId call before that is harmless, because load checks
     * adapter, still null then, before touching the presenter.
     */
    private lateinit var presenter: WrongQuestionTypesContract.WrongQuestionTypesMvpPresenter<WrongQuestionTypesContract.WrongQuestionTypesMvpView>
    /**
     * Non-null only between onViewCreated and onDestroyView; load and onGetQuestionTypes use it as
     * the sign that a view exists.
     */
    private var adapter: TypeAdapter? = null

    /** The state of the questions this tab lists. */
    protected open val state: Int = WrongQuestionCategoryContract.STATE_WRONG

    /** The mode the collection screen opens the questions in (2 wrong questions). */
    protected open val collectionMode: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
            // A positive id set earlier wins over the argument: setMaterialId(7) before onCreate
            // keeps 7 even when the argument holds 5.
            if (materialId == 0L) {
                // setMaterialId may have run before this page was created.
                materialId = it.getLong(ARG_MATERIAL_ID)
            }
            boxName = it.getString(ARG_BOX_NAME)
        }
        // Reading state here, after construction, picks up a subclass's override; the presenter
        // uses that state for both of its requests.
        presenter = WrongQuestionTypesPresenter(ApiFactory.getInstance().tikuApi, state)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // From here on presenter results reach this view; after onDetach the presenter's callbacks
        // see no attached view and drop them.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_types, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no view with this id.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycleView)!!
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = TypeAdapter()
        recyclerView.adapter = adapter
        // Covers a material id that came from the arguments or from a setMaterialId call made
        // before the view existed.
        load()
    }

    override fun onDestroyView() {
        presenter.onDetach()
        // Clearing the adapter makes a later setMaterialId skip the request while no view exists.
        adapter = null
        super.onDestroyView()
    }

    /** The material the counts are of; reloads them when the view is there. */
    fun setMaterialId(materialId: Long?) {
        // Null becomes 0, which load skips, so the list keeps whatever it showed before.
        this.materialId = materialId ?: 0L
        load()
    }

    private fun load() {
        // Example: setMaterialId(0) sends nothing; setMaterialId(42) after onViewCreated requests
        // the counts for material 42.
        if (adapter != null && materialId > 0) {
            presenter.getQuestionTypes(UserHelper.getAuthorization(), boxId, materialId)
        }
    }

    override fun onGetQuestionTypes(types: List<WrongQuestionTypeCount>) {
        adapter?.setTypes(types)
        // The presenter drops types with a count of 0, so a server answer where every count is 0
        // also shows the empty text.
        view?.findViewById<View>(R.id.tv_empty)?.visibility = if (types.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onGetQuestionTypesFailure(throwable: Throwable) {
        // The failure is only logged; the list keeps its previous content.
        YLog.e(this, "onGetQuestionTypesFailure: ", throwable)
    }

    override fun onGetErrorQuestion(ids: LongArray, title: String) {
        // Closes the dialog that onTypeClick opened.
        ProgressDialogUtil.dismiss()
        activity?.let {
            // With a material, the pager also gets that material as a one-element string array,
            // e.g. 42 becomes ["42"].
            if (materialId == 0L) {
                ActUtils.toCollectionAct(it, false, ids, collectionMode, boxId.toString(), title)
            } else {
                ActUtils.toCollectionAct(it, false, ids, collectionMode, boxId.toString(),
                        arrayOf(materialId.toString()), title)
            }
        }
    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        ProgressDialogUtil.dismiss()
        YLog.e(this, "onGetErrorQuestionFailure: ", throwable)
    }

    private fun onTypeClick(type: WrongQuestionTypeCount) {
        ProgressDialogUtil.show(activity)
        // The type's count goes along as the most ids to fetch, and its label becomes the pager's
        // title.
        presenter.getErrorQuestion(UserHelper.getAuthorization(), boxId, materialId, type.qtype, type.count,
                labelOf(type.qtype))
    }

    /**
     * Falls back to the bare number when no EnumQuestionType has this code, e.g. an unknown qtype
     * 99 is titled "99".
     */
    private fun labelOf(qtype: Int): String =
            EnumQuestionType.values().firstOrNull { it.code == qtype }?.label ?: qtype.toString()

    private inner class TypeAdapter : RecyclerView.Adapter<TypeHolder>() {
        private val types = mutableListOf<WrongQuestionTypeCount>()

        // The rows are copied into the adapter's own list before every row is redrawn.
        fun setTypes(list: List<WrongQuestionTypeCount>) {
            types.clear()
            types.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder =
                TypeHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_wrong_question_type, parent, false))

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            val type = types[position]
            holder.title.text = labelOf(type.qtype)
            holder.count.text = type.count.toString()
            // The listener captures the row bound at this position, so a tap acts on that type.
            holder.itemView.setOnClickListener { onTypeClick(type) }
        }

        override fun getItemCount(): Int = types.size
    }

    private class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! calls throw if the item layout lacks these ids.
         */
        val title: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        val count: TextView = itemView.findViewById<TextView>(R.id.total_error_count)!!
    }

    companion object {
        const val ARG_BOX_ID = "ARG_BOX_ID"
        const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
        const val ARG_MATERIAL_ID = "ARG_MATERIAL_ID"
        const val ARG_BOX_NAME = "ARG_BOX_NAME"

        /**
         * Subclass factories reuse this; the keys are the ones onCreate reads back.
         */
        fun arguments(categoryId: Int, boxId: Long, materialId: Long, boxName: String): Bundle {
            val args = Bundle()
            args.putInt(ARG_CATEGORY_ID, categoryId)
            args.putLong(ARG_BOX_ID, boxId)
            args.putLong(ARG_MATERIAL_ID, materialId)
            args.putString(ARG_BOX_NAME, boxName)
            return args
        }

        fun newInstance(categoryId: Int, boxId: Long, materialId: Long, boxName: String): WrongQuestionTypesFragment {
            val fragment = WrongQuestionTypesFragment()
            fragment.arguments = arguments(categoryId, boxId, materialId, boxName)
            return fragment
        }
    }
}
