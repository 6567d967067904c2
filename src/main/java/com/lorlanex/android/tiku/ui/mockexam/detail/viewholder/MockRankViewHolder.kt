/*
 * Shows a ranking row: tabs over a ViewPager with one top-three leaderboard page per category,
 * plus a "more" button that opens a detail screen. bind builds a fresh page adapter, links the
 * tabs and stores mockActivityId in the button's tag. The click listener set in init reads that
 * tag, so it depends on bind having run first. Each page is inflated on demand from its category's
 * ranking list, and pages are removed by view identity.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.tiku.health.R
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes
import com.lorlanex.android.tiku.databinding.MockItemRankBinding
import com.lorlanex.android.tiku.databinding.MockItemRankGroupBinding
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockRankModel
import com.lorlanex.android.tiku.ui.mockexam.rank.MockExamRankDetailActivity

class MockRankViewHolder(
    private val binding: MockItemRankGroupBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(mockRankModel: MockRankModel) {
        // A new adapter is created on every bind, so pages always reflect the current model.
        binding.viewPager.adapter = RankingPageAdapter(mockRankModel.data)
        // Runs after the adapter is set, so the tabs take their titles from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The init listener casts this tag to Long.
        binding.more.tag = mockRankModel.mockActivityId
    }

    class RankingPageAdapter(
        private val items: List<MockRankingListRes.DataBean>
    ) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return items[position].categoryName
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page's root view as its key, so an identity comparison
            // matches a page to its view.
            return view === obj
        }

        /**
         * POSITION_NONE makes the ViewPager destroy and recreate every page on each
         * notifyDataSetChanged.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent; the layout params are supplied when the view is added
            // below.
            val binding = MockItemRankBinding.inflate(LayoutInflater.from(container.context))
            val dataBean = items[position]
            // A null or empty list shows the empty text. INVISIBLE keeps rankContent's space in
            // the layout, so the page height does not change.
            if (dataBean.mockRankingList == null || dataBean.mockRankingList.isEmpty()) {
                binding.emptyText.visibility = View.VISIBLE
                binding.rankContent.visibility = View.INVISIBLE
            } else {
                binding.emptyText.visibility = View.GONE
                binding.rankContent.visibility = View.VISIBLE
                // Starts from a one-entry layout and reveals more by list size. Size 2 shows rank2
                // and keeps rankEmpty; size 3 or more hides rankEmpty and shows rank3. Entries
                // past the third are ignored.
                binding.rank2.visibility = View.GONE
                binding.rank3.visibility = View.GONE
                binding.rankEmpty.visibility = View.VISIBLE

                val rank1 = dataBean.mockRankingList[0]
                binding.nickName1.text = rank1.userName
                binding.score1.text = rank1.score

                if (dataBean.mockRankingList.size > 1) {
                    binding.rank2.visibility = View.VISIBLE
                    val rank2 = dataBean.mockRankingList[1]
                    binding.nickName2.text = rank2.userName
                    binding.score2.text = rank2.score
                }

                if (dataBean.mockRankingList.size > 2) {
                    binding.rankEmpty.visibility = View.GONE
                    binding.rank3.visibility = View.VISIBLE
                    val rank3 = dataBean.mockRankingList[2]
                    binding.nickName3.text = rank3.userName
                    binding.score3.text = rank3.score
                }
            }

            val lp = ViewPager.LayoutParams()
            // The fixed height comes from a dimension resource, and the width fills the ViewPager.
            lp.height =
                container.context.resources.getDimensionPixelSize(R.dimen.mock_rank_height)
            lp.width = ViewPager.LayoutParams.MATCH_PARENT
            container.addView(binding.root, lp)

            return binding.root
        }

    }

    init {
        binding.more.setOnClickListener {
            // This is the activity id stored by bind.
            val tag = it.tag as Long
            MockExamRankDetailActivity.start(binding.more.context, tag)
        }
    }
}
