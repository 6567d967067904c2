/*
 * Shows a wrong-question box's chapters as an expandable tree and opens the question list for
 * whichever node the user taps. The host creates the fragment through newInstance, and onCreate
 * reads those arguments back. Later, loadChapterTree hands chapters to the presenter, which
 * answers through showChapterSection to build the adapter. Toggling a chapter or section that has
 * no children asks the presenter for knowledge points, and onGetKnowledgeList grafts them under
 * lastSelectNode. Each request shows a progress dialog that the matching success or failure
 * callback dismisses.
 */
package com.lorlanex.android.tiku.ui.wrong.destroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract.WrongQuestionChapterMvpView
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel
import com.lorlanex.android.tiku.ui.wrong.widget.ChapterNodeBinder
import com.lorlanex.android.tiku.ui.wrong.widget.KnowledgeNodeBinder
import com.lorlanex.android.tiku.ui.wrong.widget.SectionNodeBinder
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder
import com.yy.android.educommon.log.YLog

class WrongDestroyQuestionChapterFragment: AppBaseFragment(), WrongQuestionChapterMvpView {
    /**
     * Starts from the bundle, but loadChapterTree overwrites it. onGetErrorQuestion treats a value
     * of 0 as having no tech id.
     */
    private var techId: Long? = null
    private var boxId: Long? = null
    private var categoryId: Int? = null
    private var boxName: String? = null

    /**
     * Attached in onCreateView and detached in onDestroyView, so presenter callbacks are paired
     * with the view's lifetime.
     */
    private lateinit var presenter: WrongQuestionChapterMvpPresenter<WrongQuestionChapterMvpView>
    private lateinit var treeViewAdapter: TreeViewAdapter
    /**
     * Holds the root list from showChapterSection so that onGetKnowledgeList can refresh the whole
     * tree after adding children to one node.
     */
    private lateinit var mNodes: List<TreeNode<WrongChapterTreeNodeModel>>
    /**
     * Set in onToggle before any knowledge request is made. onGetKnowledgeList adds the returned
     * nodes to whatever node this holds, so it must still point at the node the request was for.
     */
    lateinit var lastSelectNode: TreeNode<*>
    companion object {
        // Stores all four values under the same keys that onCreate reads back.
        fun newInstance(boxId: Long, categoryId: Int, boxName: String, techId: Long): WrongDestroyQuestionChapterFragment {
            val fragment = WrongDestroyQuestionChapterFragment()
            val args = Bundle()
            args.putLong("ARG_BOX_ID", boxId)
            args.putInt("ARG_CATEGORY_ID", categoryId)
            args.putString("ARG_BOX_NAME", boxName)
            args.putLong("ARG_TECH_ID", techId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getLong and getInt return 0 for a missing key, so these fields stay null only when
            // there is no arguments bundle at all.
            boxId = it.getLong("ARG_BOX_ID")
            categoryId = it.getInt("ARG_CATEGORY_ID")
            techId = it.getLong("ARG_TECH_ID")
            boxName = it.getString("ARG_BOX_NAME")
        }
        presenter = WrongDestroyQuestionChapterPresenter(ApiFactory.getInstance().jApi, ApiFactory.getInstance().tikuApi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attaching here rather than in onCreate matches the detach in onDestroyView, so a
        // recreated view attaches again.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_chapter, container, false)
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, throwable)
    }

    override fun onGetErrorQuestion(
        ids: LongArray,
        title: String
    ) {
        activity?.apply {
            // A nonzero tech id is passed as a one-element string array; otherwise the overload
            // without it is used. Both branches pass 3 and the box id as a string.
            if (techId != 0L) {
                ActUtils.toCollectionAct(
                    this, false,
                    ids, 3, boxId.toString(),
                    arrayOf(techId.toString()), title
                )
            } else {
                ActUtils.toCollectionAct(
                    this, false,
                    ids,
                    3,
                    boxId.toString(), title
                )
            }
            // Inside apply, so the dialog is dismissed only when the fragment still has an
            // activity.
            ProgressDialogUtil.dismiss()
        }
    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        YLog.e(this, "onGetErrorQuestionFailure: ", throwable)
        ProgressDialogUtil.dismiss()
    }

    override fun onGetKnowledgeFailure(throwable: Throwable) {
        ProgressDialogUtil.dismiss()
        YLog.e(this, "onGetKnowledgeFailure: ", throwable)
    }

    /**
     * Non-empty list: the new nodes are appended, toggle expands the node (onToggle requests only
     * for collapsed, childless nodes), and refresh rebuilds the visible rows from mNodes. Empty
     * list: the node is marked expanded with no children, so a later toggle that finds it
     * collapsed and still childless requests again.
     */
    override fun onGetKnowledgeList(list: List<TreeNode<WrongChapterTreeNodeModel>>) {
        ProgressDialogUtil.dismiss()
        if (list.isNotEmpty()) {
            for (model in list) {
                lastSelectNode.addChild(model)
            }
            lastSelectNode.toggle()
            treeViewAdapter.refresh(mNodes)
        } else {
            lastSelectNode.expand()
            treeViewAdapter.notifyDataSetChanged()
        }
    }

    override fun onGetUnCategorizedQuestions(boxId: Long, ids: List<Long>) {
        TODO("Not yet implemented")
    }

    /**
     * Tells the base fragment which view shows the loading state.
     */
    override fun getLoadViewId(): Int = R.id.view_loading


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set here because the adapter is attached later, when
        // showChapterSection runs.
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * Each call builds a new adapter and listener, replacing any earlier tree.
     */
    override fun showChapterSection(wrongChapterNodes: List<TreeNode<WrongChapterTreeNodeModel>>) {
        this.mNodes = wrongChapterNodes
        // One binder for each tree level: chapter, section and knowledge point.
        val treeBinders = ArrayList<TreeViewBinder<*>>().apply {
            add(ChapterNodeBinder())
            add(SectionNodeBinder())
            add(KnowledgeNodeBinder())
        }
        treeViewAdapter = TreeViewAdapter(wrongChapterNodes, treeBinders)
        treeViewAdapter.setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
            override fun onClick(node: TreeNode<*>?, holder: RecyclerView.ViewHolder?): Boolean {
                // Knowledge-point clicks pass 2 as the type argument, while section and chapter
                // clicks pass 1. Both pass the node id as a string, 0, the error count, and the
                // title, which comes back in onGetErrorQuestion as the screen title.
                if (holder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                    ProgressDialogUtil.show(activity)
                    val model = node?.content as WrongChapterTreeNodeModel
                    presenter.getErrorQuestion(
                        UserHelper.getAuthorization(),
                        techId!!,
                        boxId!!, 2, model.id.toString(), 0,
                        model.errorCount, model.title
                    )
                } else if (holder is SectionNodeBinder.SectionNodeViewHolder
                    || holder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    ProgressDialogUtil.show(activity)
                    val model = node?.content as WrongChapterTreeNodeModel
                    presenter.getErrorQuestion(
                        UserHelper.getAuthorization(),
                        techId!!,
                        boxId!!, 1, model.id.toString(), 0,
                        model.errorCount, model.title
                    )
                }
                return true
            }

            // Returns true only after starting a knowledge request. It returns false in every
            // other case, including knowledge nodes and sections that already have children.
            override fun onToggle(node: TreeNode<*>?, isExpand: Boolean, holder: RecyclerView.ViewHolder?): Boolean {
                if (holder is SectionNodeBinder.SectionNodeViewHolder) {
                    // Recorded before the expanded check, so collapsing a section also changes
                    // lastSelectNode.
                    lastSelectNode = node!!
                    if (lastSelectNode.isExpand) {
                        return false
                    }
                    // Knowledge points are loaded only once per section
                    if (lastSelectNode.childList.isEmpty()) {
                        ProgressDialogUtil.show(activity)
                        val model = node.content as WrongChapterTreeNodeModel
                        // Sections and chapters issue the same request, with 3L as the last
                        // argument.
                        presenter.getKnowledgeByChapterId(
                            UserHelper.getAuthorization(),
                            boxId!!, techId!!, model.id, 3L
                        )
                        return true
                    }
                }else if(holder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    lastSelectNode = node!!
                    // Like sections, a chapter requests its knowledge points only while it has no
                    // children; onGetKnowledgeList then expands it.
                    if (!lastSelectNode.isExpand && lastSelectNode.childList.isEmpty()) {
                        ProgressDialogUtil.show(activity)
                        val model = node.content as WrongChapterTreeNodeModel
                        presenter.getKnowledgeByChapterId(
                            UserHelper.getAuthorization(),
                            boxId!!, techId!!, model.id, 3L
                        )
                        return true
                    }
                    return false
                } else if (holder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                }
                return false
            }

        })
        // Uses requireView, so this must run only after the fragment's view exists.
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.adapter = treeViewAdapter
    }

    /**
     * Sets techId before asking the presenter, so the tree it returns through showChapterSection
     * and every later request use the new tech id.
     */
    fun loadChapterTree(chapters: List<Chapter>, techId: Long) {
        this.techId = techId
        presenter.getChapterTreeNodes(chapters)
    }
}
