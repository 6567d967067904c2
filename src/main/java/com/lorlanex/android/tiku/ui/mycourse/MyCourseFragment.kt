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
import com.lorlanex.android.tiku.utils.LogUtils

/**
 * "我的课程": the user's recorded courses, live courses and papers, one tab each. Each page loads
 * its list the first time it is shown. The pages are named by class, so this screen stays free of
 * their build state; a page whose class is not in the app gets no tab.
 */
class MyCourseFragment : AppBaseFragment() {

    companion object {
        /** Tab title and page class, in tab order. */
        private val PAGES = listOf(
            R.string.papers_tab_record_course to "com.lorlanex.android.tiku.frg.MyRecordCourseFragment",
            R.string.papers_tab_online_course to "com.lorlanex.android.tiku.frg.MyOnlineCourseFragment",
            R.string.papers_tab_paper to "com.lorlanex.android.tiku.frg.MyPaperExamFragment"
        )

        @JvmStatic
        fun newInstance(): MyCourseFragment = MyCourseFragment()
    }

    private lateinit var binding: FrgMyCourseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrgMyCourseBinding.inflate(inflater, container, false)
        val pages = PAGES.filter { (_, className) -> isInApp(className) }
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = MyCoursePagerAdapter(childFragmentManager, pages)
        binding.tabLayout.setupWithViewPager(binding.pager)
        return binding.root
    }

    private fun isInApp(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        LogUtils.e(this, "no page $className")
        false
    }

    private inner class MyCoursePagerAdapter(fm: FragmentManager, private val pages: List<Pair<Int, String>>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = pages.size

        override fun getItem(position: Int): Fragment =
            childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, pages[position].second)

        override fun getPageTitle(position: Int): CharSequence = getString(pages[position].first)
    }
}
