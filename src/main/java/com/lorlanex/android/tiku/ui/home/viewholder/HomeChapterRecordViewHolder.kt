/*
 * Shows chapter-practice records as tabbed pages inside a RecyclerView item. setRecords installs a
 * ChapterRecordAdapter and builds the tabs from each record's label. A page shows either an empty
 * state with a start button, or the last exercise's name, accuracy and progress with buttons that
 * open the category screen or the question-count screen. The page listener added in init reports
 * the selected record to onPageSelectedCallback. refresh makes every page rebuild from the current
 * models.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity
import com.lorlanex.android.tiku.databinding.HomeItemChapterRecordBinding
import com.lorlanex.android.tiku.databinding.HomeItemVpChapterRecordBinding
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel

class HomeChapterRecordViewHolder(
    private val binding: HomeItemVpChapterRecordBinding,
    private val onPageSelectedCallback: (HomeChapterRecordModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The records list is fixed for the life of an adapter, so new data needs a new adapter from
     * setRecords.
     */
    inner class ChapterRecordAdapter(val records: List<HomeChapterRecordModel>) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int = records.size

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
         * notifyDataSetChanged. That is how refresh shows changes made to the same model objects.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * TabLayout reads these titles when setupWithViewPager runs.
         */
        override fun getPageTitle(position: Int): CharSequence? = records[position].label

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val recordBinding =
                HomeItemChapterRecordBinding.inflate(LayoutInflater.from(container.context))
            val model = records[position]
            val dataBean = model.lastExercise
            // INVISIBLE rather than GONE keeps each group's layout space, so both states fit the
            // same fixed page height.
            if (dataBean == null) {
                recordBinding.group.visibility = View.INVISIBLE
                recordBinding.groupEmpty.visibility = View.VISIBLE
                recordBinding.btnExercise.setOnClickListener {
                    // The page position is passed as the screen argument, so tab order must match
                    // what that screen expects at each index.
                    CategoryChapterExerciseActivity.start(
                        it.context, "章节练习",
                        position
                    )
                }
            } else {
                recordBinding.group.visibility = View.VISIBLE
                recordBinding.groupEmpty.visibility = View.INVISIBLE
                // The most specific non-empty name wins: knowledge "" with section "S2" shows S2,
                // and if both are empty the chapter name is shown.
                if (!dataBean.knowledgeName.isNullOrEmpty()) {
                    recordBinding.chapterName.text = dataBean.knowledgeName
                } else if (!dataBean.sectionName.isNullOrEmpty()) {
                    recordBinding.chapterName.text = dataBean.sectionName
                } else {
                    recordBinding.chapterName.text = dataBean.chapterName
                }
                recordBinding.percent.text = "正确率：${dataBean.rightPercent}"
                recordBinding.ratio.text =
                    "学习进度：${dataBean.doneTotal}/${dataBean.questionTotal}"
                recordBinding.chapterEntry.setOnClickListener {
                    CategoryChapterExerciseActivity.start(
                        it.context, "章节练习",
                        position
                    )
                }
                // The listener reads model.lastExercise again when clicked, not the dataBean
                // captured at build time.
                recordBinding.goOnExerciseButton.setOnClickListener {
                    val bean = model.lastExercise
                    val objId = bean.objId
                    val objType = bean.objType
                    // This builds the breadcrumb title while chapterName tracks the deepest
                    // non-empty level. For chapter C1, section S2 and empty knowledge, the title
                    // is "C1 > S2" and chapterName is S2.
                    val builder = StringBuilder(bean.chapterName)
                    var chapterName = bean.chapterName
                    if (!bean.sectionName.isNullOrEmpty()) {
                        builder.append(" > ")
                        builder.append(bean.sectionName)
                        chapterName = bean.sectionName
                    }
                    if (!bean.knowledgeName.isNullOrEmpty()) {
                        builder.append(" > ")
                        builder.append(bean.knowledgeName)
                        chapterName = bean.knowledgeName
                    }
                    val knowledgeTitle = builder.toString()
                    // Equal counts choose 2 for the next argument and unequal counts choose 0. For
                    // example, 20/20 gives 2, 12/20 gives 0, and 0/0 also counts as all done.
                    val areAllDone = bean.doneTotal == bean.questionTotal

                    val exerciseParams = ChapterExerciseParams().apply {
                        setObjId(objId)
                        setObjType(objType)
                        setChapterId(bean.chapterId)
                        setChapterName(bean.chapterName)
                        setSectionId(bean.sectionId)
                        setSectionName(bean.sectionName)
                        setKnowledgeId(bean.knowledgeId)
                        setKnowledgeName(bean.knowledgeName)
                        setBookId(bean.bookId)
                        setBoxId(bean.boxId)
                    }
                    SelectQueNumForChapterExerciseActivity.start(
                        it.context,
                        bean.boxId,
                        bean.bookId,
                        objId.toInt(),
                        objType,
                        if (areAllDone) 2 else 0,
                        2,
                        chapterName,
                        bean.doneTotal,
                        bean.questionTotal,
                        knowledgeTitle,
                        exerciseParams
                    )
                }
            }
            // Each page has a fixed height of 96dp and fills the container's width.
            val layoutParams = ViewPager.LayoutParams()
            layoutParams.height = DisplayUtils.dp2px(96F)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            container.addView(recordBinding.root, layoutParams)
            return recordBinding.root
        }

    }

    /**
     * The listener is added once per holder and looks up the pager's current adapter each time.
     * That keeps it correct after setRecords swaps adapters.
     */
    init {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The cast relies on setRecords being the only place this pager's adapter is set.
                val adapter = binding.viewPager.adapter as ChapterRecordAdapter
                val data = adapter.records
                onPageSelectedCallback(data[position])
            }

        })
    }

    fun setRecords(list: List<HomeChapterRecordModel>) {
        binding.viewPager.adapter = ChapterRecordAdapter(list)
        // Called after the adapter is set, so the tabs are built from this adapter's page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    fun refresh() {
        // Before any setRecords call the adapter is null and this does nothing.
        binding.viewPager.adapter?.notifyDataSetChanged()
    }
}
