/*
 * Shows a mock exam ranking as a vertical list. newInstance stores the ranking detail and exam id
 * in the arguments bundle, onCreate reads them back into fields, and onViewCreated builds the rows
 * from the stored detail. Rows reach the adapter in a fixed order: the user's own detail row, then
 * a title row, then one row per ranking entry, with a single refresh at the end.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes
import com.lorlanex.android.tiku.ui.mockexam.rank.adapter.MockExamRankDetailAdapter
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamRankDetailTitleModel
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankDetailModel
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankModel
import kotlinx.android.synthetic.main.fragment_mock_exam_rank_list.*

class MockExamRankListFragment : AppBaseFragment() {

    private var rankingDetail: MockRankingListDetailRes.MockRankingListDetail? = null
    private var examId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null){
            // The keys "data" and "examId" must match the ones written in newInstance.
            rankingDetail = arguments?.getParcelable("data")
            examId = arguments?.getLong("examId")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            inflater.inflate(R.layout.fragment_mock_exam_rank_list, container, false)
        } catch (e: Exception) {
            // Returning null when inflation fails means the framework does not call onViewCreated
            // for this fragment.
            null
        }
    }
    override fun onResume() {
        super.onResume()
    }

    private lateinit var mAdapter: MockExamRankDetailAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycleView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mAdapter = MockExamRankDetailAdapter(requireActivity())
        recycleView.adapter = mAdapter
        val selfDetailModel = MockExamUserRankDetailModel()
        selfDetailModel.detail = rankingDetail
        // The self row is added even when rankingDetail is null.
        mAdapter.addItem(selfDetailModel)
        val list = rankingDetail?.mockRankingList
        val titleModel = MockExamRankDetailTitleModel()
        mAdapter.addItem(titleModel)
        // The !! throws if rankingDetail or its mockRankingList is null, and by then the first two
        // rows are already in the adapter.
        for (d in list!!){
            val model = MockExamUserRankModel()
            model.bean = d
            // indexOf returns the position of the first equal entry, so entries [a, b, c] get 0,
            // 1, 2, but an entry equal to an earlier one gets that earlier index.
            model.rankIndex = list.indexOf(d)
            mAdapter.addItem(model)
        }
        mAdapter.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(data: MockRankingListDetailRes.MockRankingListDetail, examId: Long): MockExamRankListFragment {
            val fragment = MockExamRankListFragment()
            val args = Bundle()
            args.putLong("examId", examId)
            args.putParcelable("data", data)
            fragment.arguments = args
            return fragment
        }
    }
}
