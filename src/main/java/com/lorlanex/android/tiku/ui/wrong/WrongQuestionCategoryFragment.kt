/*
 * Shows one category's wrong-question box as two tabbed pages, by question type and by chapter,
 * along with the totals of wrong and eliminated questions. The box and category come from the
 * arguments. onViewCreated asks the presenter for materials, and onGetMaterialList picks the
 * material whose category_id matches and requests its model. onGetChapterList then builds the
 * pager, sums the error total and hands the chapter list and material id to both page fragments.
 * The presenter is attached in onCreateView and detached in onDestroyView, and event messages only
 * set a flag that onResume turns into one reload.
 */
package com.lorlanex.android.tiku.ui.wrong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.HackyViewPager
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.ITikuApi
import com.lorlanex.android.tiku.storage.MaterialeStorage
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.ui.wrong.destroy.WrongDestroyQuestionActivity
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog

class WrongQuestionCategoryFragment : ViewPagerBaseFragment(), WrongQuestionCategoryContract.WrongQuestionCategoryMvpView {
    /**
     * Filled from the arguments in onCreate, together with boxId and boxName.
     */
    private var categoryId: Int? = null
    private var boxId: Long? = null
    private var boxName: String? = ""
    /**
     * Stays null until onGetMaterialList finds a material in this category, and from then on it
     * selects the material for the later requests and pages.
     */
    private var materialId: Long? = null
    /**
     * Last count reported by onGetDoneErrorQuestionCount; zero makes the eliminated-questions view
     * show a toast instead of opening its activity.
     */
    private var doneErrorCount = 0
    /**
     * Sum of the top-level chapter err_total values, rebuilt by onGetChapterList; zero blocks the
     * title menu, and the value is passed as the count to getErrorQuestion.
     */
    private var totalErrorCount = 0
    /**
     * Set by the event handler and cleared by onResume, so several events before a resume cause
     * only one reload.
     */
    private var needsRefresh = false
    private lateinit var presenter: WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter<WrongQuestionCategoryContract.WrongQuestionCategoryMvpView>
    private lateinit var typesFragment: WrongQuestionTypesFragment
    private lateinit var chapterFragment: WrongQuestionChapterFragmentV2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            boxId = getLong("ARG_BOX_ID")
            categoryId = getInt("ARG_CATEGORY_ID")
            boxName = getString("ARG_BOX_NAME")
        }

        val api: ITikuApi = ApiFactory.getInstance().tikuApi
        presenter = WrongQuestionCategoryPresenter(api)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with onDetach in onDestroyView, this ties the presenter to the view's lifetime
        // rather than the fragment's.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_category, container, false)
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, throwable)
    }

    override fun getLoadViewId(): Int = R.id.view_loading

    /**
     * Only marks the data stale for the three listed message types, leaving the reload to
     * onResume; all other types are ignored.
     */
    fun onEventMainThread(message: CommonMessage) {
        when (message.type) {
            CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL,
            CommonMessage.Type.ON_REMOVE_WRONG_QUESTION,
            CommonMessage.Type.ON_REMOVE_DONE_WRONG_QUESTION -> {
                needsRefresh = true
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First request of the load; onGetMaterialList continues it once materials arrive.
        presenter.getMaterialList(UserHelper.getAuthorization(), categoryId!!)

        view.findViewById<View>(R.id.destroy_question_view)!!
                .setOnClickListener {
                    if(doneErrorCount == 0){
                        ToastUtil.showMessage(it.context,"暂无已消灭错题")
                    }else{
                        WrongDestroyQuestionActivity.start(it.context, boxId!!, categoryId!!, materialId!!, boxName!!)
                    }
                }

        view.findViewById<LinearLayout>(R.id.ll_title_container)!!
                .setOnClickListener {
                    if(totalErrorCount == 0){
                        ToastUtil.showMessage(it.context,"该科目暂无错题")
                    }else{
                        val builder = AlertDialog.Builder(activity!!)
                        // The click index follows this array order: 0 opens the exercise, 1
                        // requests the question ids, and 2 matches no branch and only dismisses.
                        builder.setItems(arrayOf("消灭错题", "查看错题", "取消"))
                        { dialog, which ->
                            when (which) {
                                0 -> {
                                    // Opens the exercise screen only for a positive box and
                                    // material id; otherwise the dialog just closes.
                                    if (boxId!! > 0 && materialId!! > 0) {
                                        ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(activity,
                                                boxId!!, materialId!!, 0, 0,
                                                5,4, boxName,false)
                                    }
                                }
                                1 -> {
                                    ProgressDialogUtil.show(activity)
                                    // Passing totalErrorCount as the count asks for every wrong
                                    // question; the progress dialog stays up until
                                    // onGetErrorQuestion or onGetErrorQuestionFailure dismisses
                                    // it.
                                    presenter.getErrorQuestion(UserHelper.getAuthorization(), materialId!!, boxId!!, 0, 0.toString(), 0, totalErrorCount)
                                }
                            }
                            dialog.dismiss()
                        }
                        builder.show()
                    }
                }
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
            presenter.getMaterialList(UserHelper.getAuthorization(), categoryId!!)
        }
    }

    override fun onGetMaterialList(materialList: List<Materiale>) {
        if (materialList.isEmpty()) {
            TODO("Not yet implemented")
        }

        // The whole list is stored, not only the material that matches this category.
        MaterialeStorage.getInstance().save(materialList)
        // Takes the first material whose category_id equals categoryId. For example, with
        // categories 3, 7, 7 and a categoryId of 7, the second entry wins and the loop stops. If
        // categoryId is null or nothing matches, materialId stays unset and no model is requested.
        for (i in 0 until materialList.size) {
            val categoryId = materialList[i].category_id
            if (this.categoryId != null) {
                if (categoryId != this.categoryId) {
                    continue
                }

                materialId = materialList[i].id

                presenter.getModel(UserHelper.getAuthorization(), materialId!!, boxId!!, 1, 1L)
                break
            }
        }
    }

    override fun onGetChapterList(chapterList: List<Chapter>) {
        if (chapterList.isEmpty()) {
            return
        }

        // A new adapter is set on every call, so a refresh triggered from onResume rebuilds the
        // pager.
        val pager = requireView().findViewById<HackyViewPager>(R.id.pager)!!
        val adapter = WrongPageAdapter(childFragmentManager, boxId!!, categoryId!!)
        pager.adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabs)!!.setupWithViewPager(requireView().findViewById(R.id.pager))

        // Reset first because refreshes call this method again. Only chapters with parent_id 0 are
        // summed, so top-level totals of 3 and 5 plus a child with 2 give 8.
        totalErrorCount = 0
        val oneLevelChapterList = mutableListOf<Chapter>()
        for (chapter in chapterList) {
            if(chapter.parent_id == 0){
                oneLevelChapterList.add(chapter)
            }
        }
        for (chapter in oneLevelChapterList) {
            totalErrorCount+=chapter.err_total
        }
        requireView().findViewById<TextView>(R.id.total_error_count)!!.text = totalErrorCount.toString()

        // chapterFragment and typesFragment are taken from the adapter here, so both pages exist
        // even before the pager has created them.
        adapter.startUpdate(pager)
        typesFragment = adapter.instantiateItem(pager, 0) as WrongQuestionTypesFragment
        chapterFragment = adapter.instantiateItem(pager, 1) as WrongQuestionChapterFragmentV2
        adapter.finishUpdate(pager)
        // Runs after finishUpdate, so both pages are instantiated; materialId must already have
        // been set by onGetMaterialList.
        chapterFragment.loadChapterTreeNodes(chapterList, materialId!!)
        typesFragment.setMaterialId(materialId)
    }

    override fun onGetDoneErrorQuestionCount(count: Int, ids: LongArray) {
        // Kept for the eliminated-questions click check as well as shown in the view.
        doneErrorCount = count
        requireView().findViewById<TextView>(R.id.resolve_total_count)!!.text = count.toString()
    }

    override fun onGetErrorQuestion(ids: LongArray) {
        if (activity != null) {
            // A material id of 0 uses the overload without a material array; otherwise the single
            // id is passed as a one-element string array.
            if(materialId == 0L){
                ActUtils.toCollectionAct(activity, false, ids, 2, boxId.toString(),  boxName)
            }else{
                ActUtils.toCollectionAct(activity,false,ids,2,boxId.toString(),arrayOf(materialId.toString()),boxName)
            }
            ProgressDialogUtil.dismiss()
        }
    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        ProgressDialogUtil.dismiss()
        YLog.e(this, "onGetErrorQuestionFailure: ", throwable)
    }

    /**
     * Builds the two pages. boxId and categoryId are captured when the adapter is made, while
     * materialId and boxName are read from the outer fragment when getItem runs.
     */
    inner class WrongPageAdapter (fm: FragmentManager, private val boxId: Long, private val categoryId: Int)
        : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "题型"
                1 -> "章节"
                else -> throw RuntimeException("index error")
            }
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
         * position, and each call also stores the new fragment in the outer field.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // A null materialId becomes 0 for the types page.
                    typesFragment = WrongQuestionTypesFragment.newInstance(categoryId, this@WrongQuestionCategoryFragment.boxId!!, materialId ?: 0L,boxName!!)
                    typesFragment
                }
                1 -> {
                    chapterFragment = WrongQuestionChapterFragmentV2.newInstance(boxId, categoryId,boxName!!)
                    chapterFragment
                }

                else -> throw RuntimeException("index error")
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(boxId: Long, categoryId: Int,boxName: String): WrongQuestionCategoryFragment {
            val fragment = WrongQuestionCategoryFragment()

            val args = Bundle()
            args.putLong("ARG_BOX_ID", boxId)
            args.putInt("ARG_CATEGORY_ID", categoryId)
            args.putString("ARG_BOX_NAME",boxName)
            fragment.arguments = args
            return fragment
        }
    }

}
