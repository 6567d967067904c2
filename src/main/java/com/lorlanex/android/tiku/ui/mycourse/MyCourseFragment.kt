/*
 * Hosts three pages in a ViewPager with a tab row whose titles come from the pager adapter. PAGES
 * sets both the tab order and which fragment each tab creates. Pages are kept in the child
 * fragment manager, so they belong to this fragment rather than the activity.
 */
package com.lorlanex.android.tiku.ui.mycourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.tiku.health.R
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.databinding.FrgMyCourseBinding
import com.lorlanex.android.tiku.frg.MyOnlineCourseFragment
import com.lorlanex.android.tiku.frg.MyPaperExamFragment
import com.lorlanex.android.tiku.frg.MyRecordCourseFragment

/**
 * "我的课程": the user's courses and papers, one tab each. Each page loads its list the first time
 * it is shown.
 */
class MyCourseFragment : AppBaseFragment() {

    companion object {
        /** Tab title and page class, in tab order. */
        private val PAGES: List<Pair<Int, Class<out Fragment>>> = listOf(
            R.string.papers_tab_record_course to MyRecordCourseFragment::class.java,
            R.string.papers_tab_online_course to MyOnlineCourseFragment::class.java,
            R.string.papers_tab_paper to MyPaperExamFragment::class.java
        )

        @JvmStatic
        fun newInstance(): MyCourseFragment = MyCourseFragment()
    }

    private lateinit var binding: FrgMyCourseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrgMyCourseBinding.inflate(inflater, container, false)
        // With three pages, a limit of 2 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = MyCoursePagerAdapter(childFragmentManager, PAGES)
        binding.tabLayout.setupWithViewPager(binding.pager)
        return binding.root
    }

    private inner class MyCoursePagerAdapter(fm: FragmentManager, private val pages: List<Pair<Int, Class<out Fragment>>>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = pages.size

        /**
         * Pages are created by reflection, so each page class needs a public no-argument
         * constructor. The pager calls this only when it holds no fragment for that position.
         */
        override fun getItem(position: Int): Fragment =
            pages[position].second.newInstance()

        override fun getPageTitle(position: Int): CharSequence = getString(pages[position].first)
    }
}
