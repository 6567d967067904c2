/*
 * Shows a wrong-question box's chapters as an expandable tree and sends taps on its nodes to
 * exercise or review screens. onCreate fills the box fields from the arguments and builds the
 * presenter. onCreateView attaches the presenter and onDestroyView detaches it. A caller hands
 * chapters to loadChapterTreeNodes, and the presenter answers through showChapterSection, which
 * builds the TreeViewAdapter and its listener. Toggling an empty chapter or section asks the
 * presenter for children, which onGetKnowledgeList adds under lastSelectNode; a progress dialog is
 * shown before each request and dismissed in the matching result callbacks.
 */
package com.lorlanex.android.tiku.ui.wrong

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.bean.Chapter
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

class WrongQuestionChapterFragmentV2 : AppBaseFragment(), WrongQuestionChapterContract.WrongQuestionChapterMvpView {

    private var boxId: Long? = null
    private var categoryId: Int? = null
    /**
     * techId is overwritten by loadChapterTreeNodes. newInstance never puts ARG_TECH_ID, so until
     * then onCreate reads its default of 0.
     */
    private var techId: Long? = null
    private var boxName: String? = null

    private lateinit var presenter: WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter<WrongQuestionChapterContract.WrongQuestionChapterMvpView>
    /**
     * These lateinit fields are first set in showChapterSection and onToggle, so
     * onGetKnowledgeList must not arrive before both have run.
     */
    private lateinit var mNodes: List<TreeNode<WrongChapterTreeNodeModel>>
    lateinit var lastSelectNode: TreeNode<*>
    private lateinit var treeViewAdapter: TreeViewAdapter

    companion object {
        private const val ARG_BOX_ID = "ARG_BOX_ID"
        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
        private const val ARG_TECH_ID = "ARG_TECH_ID"
        private const val ARG_BOX_NAME = "ARG_BOX_NAME"

        /**
         * Packs box id, category id and name into the arguments bundle so onCreate can read them
         * back when the fragment is recreated; no tech id is stored.
         */
        fun newInstance(boxId: Long, categoryId: Int, boxName: String): WrongQuestionChapterFragmentV2 {
            val args = Bundle()
            args.putLong(ARG_BOX_ID, boxId)
            args.putInt(ARG_CATEGORY_ID, categoryId)
            args.putString(ARG_BOX_NAME, boxName)
            val fragment = WrongQuestionChapterFragmentV2()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Absent keys read as 0. boxId stays null only when the fragment has no arguments at
            // all, and then the !! uses in the dialog and toggle handlers would throw.
            boxId = it.getLong(ARG_BOX_ID, 0)
            categoryId = it.getInt(ARG_CATEGORY_ID, 0)
            techId = it.getLong(ARG_TECH_ID, 0)
            boxName = it.getString(ARG_BOX_NAME)
        }
        presenter = WrongQuestionChapterPresenter(
                ApiFactory.getInstance().jApi,
                ApiFactory.getInstance().tikuApi
        )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attaching before the view is returned lets presenter callbacks reach this view; the
        // matching detach is in onDestroyView.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_chapter, container, false)
    }

    /**
     * Stores the tech id used by later requests and dialog actions, then asks the presenter to
     * turn the chapters into tree nodes, which come back through showChapterSection.
     */
    fun loadChapterTreeNodes(chapters: List<Chapter>, techId: Long) {
        this.techId = techId
        presenter.getChapterTreeNodes(chapters)
    }

    override fun getLoadViewId(): Int {
        return R.id.view_loading
    }


    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, throwable)
    }

    /**
     * Opens the collection screen with the fetched ids. A techId of exactly 0 uses the overload
     * without a tech id array; any other value, null included, is passed as a one-element string
     * array. The progress dialog is dismissed even when no activity is attached.
     */
    override fun onGetErrorQuestion(ids: LongArray, title: String) {
        activity?.let {
            if (techId != null && techId == 0L) {
                ActUtils.toCollectionAct(activity, false, ids, 2, boxId.toString(), title)
            } else {
                ActUtils.toCollectionAct(activity, false, ids, 2, boxId.toString(), arrayOf(techId.toString()), title)
            }
        }
        ProgressDialogUtil.dismiss();
    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        YLog.e(this, "onGetErrorQuestionFailure: ", throwable)
        ProgressDialogUtil.dismiss();
    }

    override fun onGetKnowledgeFailure(throwable: Throwable) {
        YLog.e(this, "onGetKnowledgeFailure: ", throwable)
        ProgressDialogUtil.dismiss();
    }

    /**
     * Handles the result of a child request started in onToggle and applies it to lastSelectNode.
     * An empty list only expands the node and redraws. For three knowledge items returned for a
     * collapsed section, all three are added as children, toggle flips the node to expanded, and
     * the adapter is refreshed with the root list mNodes.
     */
    override fun onGetKnowledgeList(list: List<TreeNode<WrongChapterTreeNodeModel>>) {
        ProgressDialogUtil.dismiss();
        if (list.isEmpty()) {
            lastSelectNode.expand()
            treeViewAdapter.notifyDataSetChanged()
        } else {
            for (knowledge in list) {
                lastSelectNode.addChild(knowledge)
            }
            lastSelectNode.toggle()
            treeViewAdapter.refresh(mNodes)
        }
    }

    override fun onGetUnCategorizedQuestions(id: Long, ids: List<Long>) {
        TODO("Not yet implemented")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the layout manager is set here; the adapter is attached once showChapterSection
        // delivers nodes.
        val mRecycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)!!
        val layout = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecycleView.layoutManager = layout
    }


    /**
     * Keeps the root list for later refreshes and builds the adapter with the chapter, section and
     * knowledge binders.
     */
    override fun showChapterSection(wrongChapterNodes: List<TreeNode<WrongChapterTreeNodeModel>>) {
        mNodes = wrongChapterNodes
        val binders = mutableListOf<TreeViewBinder<*>>(ChapterNodeBinder(), SectionNodeBinder(), KnowledgeNodeBinder())
        treeViewAdapter = TreeViewAdapter(wrongChapterNodes, binders);
        treeViewAdapter.setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
            // The holder type picks the dialog branch. Both branches show the same three items,
            // and the method always returns true. Knowledge nodes pass 2 as the level argument,
            // while sections and chapters pass 1.
            override fun onClick(node: TreeNode<*>?, holder: RecyclerView.ViewHolder): Boolean {
                if (holder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                    //点击了最终的知识点弹框
                    val content = node?.getContent() as WrongChapterTreeNodeModel
                    val builder = AlertDialog.Builder(activity!!)
                    builder.setItems(
                            arrayOf("消灭错题", "查看错题", "取消"),
                            DialogInterface.OnClickListener { dialog, which ->
                                when (which) {
                                    // The first item starts exercise selection only when both
                                    // boxId and techId are positive. For example, boxId 12 with
                                    // techId still 0 does nothing but close the dialog.
                                    0 -> {
                                        if (boxId!! > 0 && techId!! > 0) {
                                            ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(
                                                    activity,
                                                    boxId!!,
                                                    techId!!,
                                                    content.id.toInt(),
                                                    2,
                                                    5,
                                                    4,
                                                    content.title,
                                                    false
                                            )
                                        }
                                    }
                                    // The second item shows a progress dialog and requests the
                                    // node's wrong questions; onGetErrorQuestion or
                                    // onGetErrorQuestionFailure later dismisses it. Unlike the
                                    // first item, this request is also made when techId is 0.
                                    1 -> {
                                        ProgressDialogUtil.show(activity);
                                        presenter.getErrorQuestion(
                                                UserHelper.getAuthorization(),
                                                techId!!,
                                                boxId!!,
                                                2,
                                                content.id.toString(),
                                                0,
                                                content.errorCount,
                                                content.title
                                        )
                                    }
                                }
                                // Every selection closes the dialog, including the third item,
                                // which triggers no other action.
                                dialog.dismiss()
                            })
                    builder.show()
                } else if (holder is SectionNodeBinder.SectionNodeViewHolder || holder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    //点击了节和章 弹框
                    val content = node?.getContent() as WrongChapterTreeNodeModel
                    val builder = AlertDialog.Builder(activity!!)
                    builder.setItems(
                            arrayOf("消灭错题", "查看错题", "取消"),
                            DialogInterface.OnClickListener { dialog, which ->
                                when (which) {
                                    0 -> {
                                        if (boxId!! > 0 && techId!! > 0) {
                                            ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(
                                                    activity,
                                                    boxId!!,
                                                    techId!!,
                                                    content.id.toInt(),
                                                    1,
                                                    5,
                                                    4,
                                                    content.title ?: "",
                                                    false
                                            )
                                        }
                                    }
                                    // Makes the same request as the knowledge branch but with
                                    // level 1, and a null title becomes an empty string.
                                    1 -> {
                                        ProgressDialogUtil.show(context)
                                        presenter.getErrorQuestion(
                                                UserHelper.getAuthorization(),
                                                techId!!,
                                                boxId!!,
                                                1,
                                                content.id.toString(),
                                                0,
                                                content.errorCount,
                                                content.title ?: ""
                                        )
                                    }
                                }
                                dialog.dismiss()
                            })
                    builder.show()
                }
                return true
            }

            // lastSelectNode is recorded for chapters and sections before any request, because
            // onGetKnowledgeList adds the fetched children to it.
            override fun onToggle(node: TreeNode<*>?, isExpand: Boolean, holder: RecyclerView.ViewHolder): Boolean {
                if (holder is SectionNodeBinder.SectionNodeViewHolder) {
                    //点击的节
                    lastSelectNode = node!!
                    //节已经展开过
                    if (node.isExpand) {
                        return false
                    }
                    //没有子节点 根据章节获取知识点列表
                    if (lastSelectNode.childList.isEmpty()) {
                        val contentModel = node.getContent() as WrongChapterTreeNodeModel
                        ProgressDialogUtil.show(activity)
                        presenter.getKnowledgeByChapterId(
                                UserHelper.getAuthorization(),
                                boxId!!,
                                techId!!,
                                contentModel.id,
                                1
                        )
                        //不需要直接折叠节
                        return true;
                    }
                }
                if (holder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    //点击的是章
                    lastSelectNode = node!!
                    //已经展开过 或者 已经存在子节点 处理逻辑一样 直接展开
                    if (node.isExpand || !lastSelectNode.childList.isEmpty()) {
                        return false
                    } else {
                        ProgressDialogUtil.show(activity)
                        val contentModel = node.getContent() as WrongChapterTreeNodeModel
                        //请求章节下面的节列表
                        presenter.getKnowledgeByChapterId(
                                UserHelper.getAuthorization(),
                                boxId!!,
                                techId!!,
                                contentModel.id,
                                1
                        )
                        return true
                    }
                }
                // Knowledge nodes are leaves and never start a request.
                if (holder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                    return false
                }
                return false;
            }
        })

        // requireView throws if this runs after the view is destroyed. Each call replaces the
        // RecyclerView's adapter with the new one.
        val mRecycleView = requireView().findViewById<RecyclerView>(R.id.recycleView)!!
        mRecycleView.adapter = treeViewAdapter
    }

}
