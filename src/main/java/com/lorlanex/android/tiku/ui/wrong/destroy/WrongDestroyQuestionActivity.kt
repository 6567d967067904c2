/*
 * Shows one wrong-question box as two pager tabs, question types and chapters, built once its
 * chapter list arrives from a presenter. onCreate reads the box id, name, category and teach id
 * from the launching intent, attaches the presenter and requests chapters. onGetChapterList then
 * builds the pager, keeps references to both fragments and sums the top-level chapter totals into
 * the header count. Tapping the header asks the presenter for done error question ids and hands
 * them to ActUtils.toCollectionAct. An event-bus removal message sets a flag, so the chapter list
 * reloads on the next resume.
 */
package com.lorlanex.android.tiku.ui.wrong.destroy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.HackyViewPager
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout
import com.lorlanex.android.tiku.R
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpView
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryPresenter
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import de.greenrobot.event.EventBus

class WrongDestroyQuestionActivity : BaseActivity(),
    WrongQuestionCategoryMvpView {

    /**
     * Filled from the intent extras in onCreate, then read with `!!` by the presenter calls and by
     * the fragment factories.
     */
    private var boxId: Long? = null
    private var boxName : String? = null
    private var categoryId: Int? = null
    private var teachId : Long? = null
    /**
     * Attached in onCreate before any request is made and detached in onDestroy.
     */
    private lateinit var presenter: WrongQuestionCategoryMvpPresenter<WrongQuestionCategoryMvpView>
    /**
     * Assigned either by getItem or by the instantiateItem casts in onGetChapterList; reading it
     * before the first non-empty chapter list throws UninitializedPropertyAccessException.
     */
    private lateinit var typesFragment: WrongDestroyQuestionTypesFragment
    private lateinit var chapterFragment : WrongDestroyQuestionChapterFragment
    /**
     * Set by onEventMainThread and cleared by onResume, so one removal event causes at most one
     * reload.
     */
    private var needRefresh = false
    /**
     * A value of zero makes the header tap show a toast instead of calling the presenter.
     */
    private var totalErrorCount = 0

    companion object {
        /**
         * These extra keys must match the ones read in onCreate.
         */
        fun start(context: Context, boxId : Long, categoryId : Int, tearchId : Long, boxName: String) {
            val intent = Intent(context, WrongDestroyQuestionActivity::class.java)
            intent.putExtra("boxId", boxId)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("teachId", tearchId)
            intent.putExtra("boxName", boxName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.android.tiku.health.R.layout.activity_wrong_destroy_question)
        val extras = intent.extras
        if (extras != null) {
            // Bundle.getLong and getInt return 0 for a missing key, so absent ids arrive as 0
            // rather than null.
            boxId = extras.getLong("boxId")
            categoryId = extras.getInt("categoryId")
            boxName = extras.getString("boxName")
            teachId = extras.getLong("teachId")
        }

        findViewById<LinearLayout>(R.id.ll_title_container)!!.setOnClickListener {
            if (totalErrorCount == 0) {
                ToastUtil.showMessage(it.context, "暂无错题")
            } else {
                // The result comes back through onGetDoneErrorQuestionCount.
                presenter.getDoneErrorQuestionCount(
                    UserHelper.getAuthorization(),
                    teachId!!,
                    boxId!!,
                    1,
                    null
                )
            }
        }

        val iTikuApi = ApiFactory.getInstance().tikuApi
        presenter = WrongQuestionCategoryPresenter(iTikuApi)
        presenter.onAttach(this)
        presenter.getChapterList(UserHelper.getAuthorization(), teachId!!, 3, boxId!!)

        // Registering makes onEventMainThread receive CommonMessage posts until the matching
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.onDetach()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, throwable)
    }

    override fun onGetChapterList(chapterList: List<Chapter>) {
        // An empty list leaves the pager, the count and both fragment fields untouched.
        if (chapterList.isEmpty()) {
            return
        }
        findViewById<HackyViewPager>(R.id.pager)!!.also {
            val adapter = WrongPageAdapter(supportFragmentManager, boxId!!, categoryId!!)
            it.adapter = adapter
            // instantiateItem returns a fragment that the FragmentManager already holds, for
            // example after recreation, or else calls getItem. Wrapping it in startUpdate and
            // finishUpdate commits any pending transaction, so both fields point at the fragments
            // actually shown. Each reload builds a new adapter.
            adapter.startUpdate(it)
            typesFragment = adapter.instantiateItem(it, 0) as WrongDestroyQuestionTypesFragment
            chapterFragment = adapter.instantiateItem(it, 1) as WrongDestroyQuestionChapterFragment
            adapter.finishUpdate(it)
        }
        findViewById<TabLayout>(R.id.tabs)!!.setupWithViewPager(findViewById<HackyViewPager>(R.id.pager))

        // Resetting here stops a refresh from adding onto the old total. For example, root
        // chapters with totals 4 and 6 plus a child chapter with 3 give 10.
        totalErrorCount = 0
        chapterList.filter { it.parent_id == 0 }.forEach {
            totalErrorCount += it.question_total!!
        }
        findViewById<TextView>(R.id.total_error_count)!!.text = totalErrorCount.toString()

        // chapterFragment and typesFragment are lateinit and assigned above from the adapter,
        // which reuses restored pages or creates them through WrongPageAdapter.getItem.
        chapterFragment.loadChapterTree(chapterList, teachId!!)
        typesFragment.setTeachId(teachId)
    }

    override fun onGetDoneErrorQuestionCount(totalCount: Int, doneQuestionIds: LongArray) {
        // A nonzero teach id is passed as a one-element type filter; otherwise the overload
        // without types is used.
        if (teachId != 0L) {
            val types = arrayOf(teachId.toString())
            ActUtils.toCollectionAct(
                this,
                false,
                doneQuestionIds,
                3,
                boxId.toString(),
                types,
                boxName
            )
        } else {
            ActUtils.toCollectionAct(this, false, doneQuestionIds, 3, boxId.toString(), boxName)
        }
    }

    override fun onGetErrorQuestion(problemList: LongArray) {
        TODO("Not yet implemented")
    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        TODO("Not yet implemented")
    }

    override fun onGetMaterialList(materialList: List<Materiale>) {
        TODO("Not yet implemented")
    }

    /**
     * Declared inner so that getItem can assign the activity's fragment fields. Its boxId
     * parameter shadows the activity's: position 0 reads the activity value and position 1 the
     * constructor value, which onGetChapterList fills from that same field.
     */
    inner class WrongPageAdapter(
        fm: FragmentManager,
        private val boxId: Long,
        private val categoryId: Int,
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    typesFragment = WrongDestroyQuestionTypesFragment.newInstance(
                        categoryId,
                        this@WrongDestroyQuestionActivity.boxId!!,
                        teachId ?: 0,
                        boxName!!
                    )
                    typesFragment
                }
                1 -> {
                    chapterFragment =
                        WrongDestroyQuestionChapterFragment.newInstance(
                            boxId,
                            categoryId,
                            boxName!!,
                            teachId!!
                        )
                    chapterFragment
                }
                else -> {
                    // getCount is 2, so the pager itself never asks for another position.
                    throw RuntimeException("index error")
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> {
                    "题型"
                }
                1 -> {
                    "章节"
                }
                else -> {
                    throw RuntimeException("index error")
                }
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }

    /**
     * Under the greenrobot EventBus naming convention this method is delivered on the main thread.
     * Only the removal type is acted on.
     */
    fun onEventMainThread(message: CommonMessage) {
        when (message.type) {
            CommonMessage.Type.ON_REMOVE_DONE_WRONG_QUESTION -> {
                needRefresh = true
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The flag is cleared before the request, so the next resume does not repeat it.
            needRefresh = false
            presenter.getChapterList(
                UserHelper.getAuthorization(), teachId!!, 3, boxId!!
            )
        }
    }
}
