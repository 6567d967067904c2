/*
 * Shows a lazily loaded tree of chapters, sections and knowledge points for one box and category,
 * and opens an exercise when a node is clicked. onCreate reads the arguments and the stored
 * homework record, and onCreateView creates and attaches three presenters and registers a local
 * broadcast receiver. onViewCreated asks for materials, onGetMaterialList stores the first
 * material's id and asks for chapter nodes, and onGetChapterNodes builds the TreeViewAdapter.
 * Expanding a chapter or section that has no children requests knowledge nodes, which
 * onGetKnowledgeNodes attaches to lastSelectNode. A click builds ChapterExerciseParams and a
 * breadcrumb title, and startExercise then chooses which screen to open.
 */
package com.lorlanex.android.tiku.ui.chapterexercise

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord
import com.lorlanex.android.tiku.presenter.ChapterPresenterImpl
import com.lorlanex.android.tiku.presenter.KnowledgePresenterImpl
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract
import com.lorlanex.android.tiku.presenter.MaterialPresenterImpl
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Knowledge
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel
import com.lorlanex.android.tiku.ui.chapterexercise.widget.ChapterNodeBinder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.ChapterNodeViewHolder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.KnowledgeNodeBinder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.KnowledgeNodeViewHolder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.SectionNodeBinder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.SectionNodeViewHolder
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.PropertiesUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.yy.android.educommon.log.YLog

/**
 * Acts as the view for the material, chapter and knowledge presenters, so each presenter's results
 * arrive through the callbacks below.
 */
class ChapterExerciseFragmentV3 : ViewPagerBaseFragment(),
    MaterialChapterKnowledgeContract.IMaterialMvpView,
    MaterialChapterKnowledgeContract.IChapterMvpView<ChapterKnowledgeNodeModel>,
    MaterialChapterKnowledgeContract.IKnowledgeMvpView<ChapterKnowledgeNodeModel> {

    /**
     * Read from the arguments in onCreate and sent with every presenter request and
     * homework-record lookup; other classes can read it but only this class sets it.
     */
    var boxId: Long = 0
        private set
    /**
     * Chooses which materials getMaterialList fetches, both on first view creation and in
     * loadMaterialList.
     */
    private var categoryId: Int = 0
    /**
     * Stays 0 until onGetMaterialList gets a non-empty list, and until then the update receiver
     * ignores broadcasts.
     */
    var materialId: Long = 0
        private set

    /**
     * Null until the first onGetChapterNodes, so the ?. calls on it do nothing before the tree
     * exists.
     */
    private var treeViewAdapter: TreeViewAdapter? = null
    /**
     * All three presenters are created and attached in onCreateView and detached in onDestroyView,
     * so requests belong to the view's lifetime.
     */
    private lateinit var chapterPresenter: MaterialChapterKnowledgeContract.IChapterPresenter<MaterialChapterKnowledgeContract.IChapterMvpView<ChapterKnowledgeNodeModel>>
    private lateinit var materialPresenter: MaterialChapterKnowledgeContract.IMaterialPresenter<MaterialChapterKnowledgeContract.IMaterialMvpView>
    private lateinit var knowledgePresenter: MaterialChapterKnowledgeContract.IKnowledgePresenter<MaterialChapterKnowledgeContract.IKnowledgeMvpView<ChapterKnowledgeNodeModel>>

    /**
     * All three binders get the same chapterId from the homework record, and the update receiver
     * changes them together so the rows mark one chapter consistently.
     */
    private lateinit var chapterNodeBinder: ChapterNodeBinder
    private lateinit var sectionNodeBinder: SectionNodeBinder
    private lateinit var knowledgeNodeBinder: KnowledgeNodeBinder
    /**
     * Loaded from EduPrefStore by boxId; when it is null the binders get chapterId 0 and
     * isCurrentChapter returns false.
     */
    private var chapterHomeworkRecord: ChapterHomeworkRecord? = null
    /**
     * Root list of the tree, passed back to refresh after children are added; reading it before
     * onGetChapterNodes throws UninitializedPropertyAccessException.
     */
    private lateinit var mNodes: List<TreeNode<ChapterKnowledgeNodeModel>>
    /**
     * Set in onToggle just before a knowledge request, and onGetKnowledgeNodes adds its reply to
     * whichever node was toggled last.
     */
    lateinit var lastSelectNode: TreeNode<*>

    /**
     * Reloads the homework record on the update action, gives the new chapterId to the binders and
     * redraws every row without fetching the tree again.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                // With no material loaded there is no chapter tree to mark yet.
                if (materialId == 0L) {
                    return
                }
                chapterHomeworkRecord = EduPrefStore.getChapterHomeworkRecord(this@ChapterExerciseFragmentV3.context, boxId)
                chapterNodeBinder.chapterId = chapterHomeworkRecord?.chapterId ?: 0
                sectionNodeBinder.chapterId = chapterHomeworkRecord?.chapterId ?: 0
                knowledgeNodeBinder.chapterId = chapterHomeworkRecord?.chapterId ?: 0
                treeViewAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
        }
        // The binders need the current chapter id before any rows are bound, so the record is read
        // here, before the view exists.
        chapterHomeworkRecord = EduPrefStore.getChapterHomeworkRecord(context, boxId)
        val chapterId = chapterHomeworkRecord?.chapterId ?: 0L
        chapterNodeBinder = ChapterNodeBinder(chapterId)
        sectionNodeBinder = SectionNodeBinder(chapterId)
        knowledgeNodeBinder = KnowledgeNodeBinder(chapterId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each presenter gets the shared tikuApi and must be attached before onViewCreated starts
        // the first request.
        chapterPresenter = ChapterPresenterImpl(ApiFactory.getInstance().tikuApi)
        chapterPresenter.onAttach(this)
        materialPresenter = MaterialPresenterImpl(ApiFactory.getInstance().tikuApi)
        materialPresenter.onAttach(this)
        knowledgePresenter = KnowledgePresenterImpl(ApiFactory.getInstance().tikuApi)
        knowledgePresenter.onAttach(this)
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(updateReceiver, IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"))
        return inflater.inflate(R.layout.fragment_chapter_exercise_v3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters before the presenters detach, so no broadcast redraws rows after the view is
        // torn down.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(updateReceiver)
        chapterPresenter.onDetach()
        materialPresenter.onDetach()
        knowledgePresenter.onDetach()
    }

    /**
     * Only logs the error; the screen state is left as it was.
     */
    override fun onError(throwable: Throwable) {
        YLog.error(this, "onError: ", throwable)
    }

    override fun onGetChapterList(chapterList: List<Chapter>) {
        TODO("Not yet implemented")
    }

    /**
     * Builds a new adapter every time it is called; the binders are listed chapter, section,
     * knowledge and are shared across rebuilds.
     */
    override fun onGetChapterNodes(chapterNodes: List<TreeNode<ChapterKnowledgeNodeModel>>) {
        mNodes = chapterNodes
        val binders = listOf(
            chapterNodeBinder,
            sectionNodeBinder,
            knowledgeNodeBinder
        )
        treeViewAdapter = TreeViewAdapter(chapterNodes, binders).apply {
            setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
                override fun onClick(
                    node: TreeNode<*>?,
                    holder: RecyclerView.ViewHolder?
                ): Boolean {
                    node?.let {
                        // Every node's content is cast to ChapterKnowledgeNodeModel, so the tree
                        // may hold no other content type.
                        val model = node.content as ChapterKnowledgeNodeModel
                        // Starts with the node's own name, and ancestor names are added in front;
                        // a knowledge node K under section S under chapter C gives "C > S > K".
                        val title = StringBuilder(model.name)
                        val parent = node.parent
                        val exerciseParams = ChapterExerciseParams()
                        // Type 2 nodes fill the knowledge fields from the node, then the section
                        // fields from the parent and the chapter fields from the grandparent, if
                        // each exists.
                        if (model.type == 2) {
                            exerciseParams.apply {
                                knowledgeId = model.id
                                knowledgeName = model.name
                            }
                            parent?.let {
                                val currentSection = it.content as ChapterKnowledgeNodeModel
                                exerciseParams.apply {
                                    sectionId = currentSection.id
                                    sectionName = currentSection.name
                                }
                                title.insert(0, " > ").insert(0, currentSection.name)
                                it.parent?.run {
                                    val currentChapter = this.content as ChapterKnowledgeNodeModel
                                    exerciseParams.apply {
                                        chapterId = currentChapter.id
                                        chapterName = currentChapter.name
                                    }
                                    title.insert(0, " > ").insert(0, currentChapter.name)
                                }
                            }
                        } else if (parent != null) {
                            val currentSection = it.content as ChapterKnowledgeNodeModel
                            exerciseParams.apply {
                                sectionId = currentSection.id
                                sectionName = currentSection.name
                            }
                            node.parent?.run {
                                val currentChapter = this.content as ChapterKnowledgeNodeModel
                                exerciseParams.apply {
                                    chapterId = currentChapter.id
                                    chapterName = currentChapter.name
                                }
                                title.insert(0, " > ").insert(0, currentChapter.name)
                            }
                        } else {
                            val currentChapter = it.content as ChapterKnowledgeNodeModel
                            exerciseParams.apply {
                                chapterId = currentChapter.id
                                chapterName = currentChapter.name
                            }
                        }
                        // Passes the clicked node's model, so nodeId and nodeType in startExercise
                        // come from the clicked level, not from its ancestors.
                        startExercise(it.content as ChapterKnowledgeNodeModel, title.toString(), exerciseParams)
                        true
                    }
                    // The listener reports the click as handled in every case, including a null
                    // node.
                    return true
                }

                // Returns true only when it starts a knowledge request for a collapsed chapter or
                // section with no children; it returns false for expanded nodes, nodes that
                // already have children and knowledge rows.
                override fun onToggle(
                    node: TreeNode<*>?,
                    isExpand: Boolean,
                    holder: RecyclerView.ViewHolder?
                ): Boolean {
                    if (holder is SectionNodeViewHolder) {
                        // Remembered before the expand check so a later reply knows which node to
                        // fill.
                        lastSelectNode = node!!
                        if (node.isExpand) {
                            return false
                        }
                        if (lastSelectNode.childList.isEmpty()) {
                            val currentSection = node.content as ChapterKnowledgeNodeModel
                            ProgressDialogUtil.show(activity)
                            // Sends the section id with a trailing 0; the progress dialog opened
                            // above is closed in onGetKnowledgeNodes or onGetKnowledgeFailure.
                            knowledgePresenter.getKnowledgeNodes(
                                UserHelper.getAuthorization(),
                                boxId,
                                materialId,
                                currentSection.id,
                                0
                            )
                            return true
                        }
                    } else if (holder is ChapterNodeViewHolder) {
                        lastSelectNode = node!!
                        if (node.isExpand) {
                            return false
                        }
                        if (lastSelectNode.childList.isEmpty()) {
                            ProgressDialogUtil.show(activity)
                            val currentChapter = node.content as ChapterKnowledgeNodeModel
                            // Same request as for sections, keyed by the chapter id, so chapters
                            // and sections share one reply path.
                            knowledgePresenter.getKnowledgeNodes(
                                UserHelper.getAuthorization(),
                                boxId,
                                materialId,
                                currentChapter.id,
                                0
                            )
                            return true
                        }
                    } else if (holder is KnowledgeNodeViewHolder) {
                        return false
                    }
                    return false
                }
            })
        }
        // The RecyclerView's layout manager was already set in onViewCreated; this only swaps in
        // the new adapter.
        requireView().findViewById<RecyclerView>(com.lorlanex.android.tiku.R.id.recycleView)!!
            .apply {
            adapter = treeViewAdapter
        }
    }

    /**
     * The node stays childless, so toggling it again sends the request again.
     */
    override fun onGetKnowledgeFailure(throwable: Throwable) {
        YLog.error(this, throwable)
        ProgressDialogUtil.dismiss()
    }

    override fun onGetKnowledgeList(list: List<Knowledge>) {
        TODO("Not yet implemented")
    }

    /**
     * On a non-empty reply the children are added and the node expanded, then the root list is
     * refreshed so the new rows appear. On an empty reply the node is only expanded and redrawn,
     * and a later toggle after collapsing asks again.
     */
    override fun onGetKnowledgeNodes(list: List<TreeNode<ChapterKnowledgeNodeModel>>) {
        if (list.isNotEmpty()) {
            list.forEach { node ->
                lastSelectNode.addChild(node)
            }
            lastSelectNode.expand()
            treeViewAdapter?.refresh(mNodes)
        } else {
            lastSelectNode.expand()
            treeViewAdapter?.notifyDataSetChanged()
        }
        ProgressDialogUtil.dismiss()
    }

    override fun onGetMaterialList(materialList: List<Materiale>) {
        // Only the first material is used, and an empty list returns here and leaves materialId
        // unchanged.
        materialId = materialList.firstOrNull()?.id ?: return
        // Chapter nodes are requested with the chosen material, a fixed 0L and the box id.
        chapterPresenter.getChapterNodes(UserHelper.getAuthorization(), materialId, 0L, boxId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before any adapter arrives, which happens only after the
        // material and chapter replies.
        requireView().findViewById<RecyclerView>(com.lorlanex.android.tiku.R.id.recycleView)!!
            .apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        // Starts the material, chapter, adapter chain each time the view is created.
        materialPresenter.getMaterialList(UserHelper.getAuthorization(), categoryId)
    }

    /**
     * Reruns the same chain from the material request, which ends by rebuilding the adapter.
     */
    fun loadMaterialList() {
        materialPresenter.getMaterialList(UserHelper.getAuthorization(), categoryId)
    }

    override fun getLoadViewId(): Int {
        return R.id.view_loading
    }

    /**
     * Compares the record's chapter id with the node id as a Long, for example record 15 and node
     * 15 gives true; a null record gives false.
     */
    private fun isCurrentChapter(nodeId: Int): Boolean {
        return (chapterHomeworkRecord != null
                && chapterHomeworkRecord!!.chapterId == nodeId.toLong())
    }

    private fun startExercise(nodeModel: ChapterKnowledgeNodeModel, selectedTabName: String, exerciseParams: ChapterExerciseParams) {
        // Reads the NeedSelectQNum property, using "0" when the file does not define it.
        val questionCountStrategy = PropertiesUtils.getInstance().getProperties(
            context, Constants.PROPERTIES_FILE
        )
            .getProperty("NeedSelectQNum", "0")
        // The Long id is narrowed to Int, and that Int is both sent on and used for the
        // current-chapter check.
        val nodeId = nodeModel.id.toInt()
        // Type 2 gives nodeType 2; every other type gives 1.
        val nodeType = if (nodeModel.type == 2) 2 else 1
        // Adds the shared identifiers to the params already filled by the click handler, so both
        // screens get the same object.
        exerciseParams.apply {
            materialId = this@ChapterExerciseFragmentV3.materialId
            boxId = this@ChapterExerciseFragmentV3.boxId
            chapterNodeId = nodeId
            this.nodeType = nodeType
        }
        // The current chapter always goes straight to the exercise screen, whatever the property
        // says.
        if (this.isCurrentChapter(nodeId)) {
            // State is 2 when doneCount equals totalCount, so 10 of 10 gives 2, 3 of 10 gives 0,
            // and 0 of 0 also gives 2.
            val state = if (nodeModel.doneCount == nodeModel.totalCount) 2 else 0
            ActUtils.toExerciseAct(
                activity,
                boxId,
                materialId,
                nodeId,
                nodeType,
                state,
                2,
                "章节练习·" + nodeModel.name,
                false,
                exerciseParams
            )
        } else {
            val state =
                (if (nodeModel.doneCount == nodeModel.totalCount) 2 else 0)
            // Only the value "1" opens the question-count screen, which gets the done and total
            // counts and the breadcrumb title; any other value opens the exercise screen directly,
            // and there the title is not used.
            if (questionCountStrategy == "1") {
                SelectQueNumForChapterExerciseActivity.start(
                    activity,
                    boxId,
                    materialId,
                    nodeId,
                    nodeType,
                    2,
                    2,
                    nodeModel.name,
                    nodeModel.doneCount,
                    nodeModel.totalCount,
                    selectedTabName,
                    exerciseParams
                )
            } else {
                ActUtils.toExerciseAct(
                    activity,
                    boxId,
                    materialId,
                    nodeId,
                    nodeType,
                    state,
                    2,
                    "章节练习·" + nodeModel.name,
                    false,
                    exerciseParams
                )
            }
        }
    }

    companion object {
        private const val ARG_BOX_ID = "ARG_BOX_ID"
        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"

        /**
         * Stores boxId and categoryId in the arguments, which onCreate reads back with the same
         * keys.
         */
        @JvmStatic
        fun newInstance(boxId: Long, categoryId: Int): ChapterExerciseFragmentV3 {
            val fragment = ChapterExerciseFragmentV3()
            val args = Bundle()
            args.putLong(ARG_BOX_ID, boxId)
            args.putInt(ARG_CATEGORY_ID, categoryId)
            fragment.arguments = args
            return fragment
        }
    }
}
