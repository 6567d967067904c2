/*
 * Fetches the mock exam cover first because the subject, ranking and course requests are all built
 * from its mockActivityId or goodsGroupId. It then zips those three requests into one MockModel
 * for the view. Only the cover and subject requests can fail the whole load; ranking and course
 * errors become empty lists, which drops their sections. The presenter keeps no state of its own:
 * results go straight to mvpView, and apply changes the subject object it is given.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail

import androidx.core.util.Pair
import com.edu24.data.server.IServerApi
import com.edu24.data.server.entity.GoodsGroupDetailBean
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.mvp.BaseMvpPresenter
import com.lorlanex.android.tiku.data.ITikuApi
import com.lorlanex.android.tiku.data.JApi
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean
import com.lorlanex.android.tiku.data.mockexam.response.MockCoverInfoRes
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockRankModel
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.utils.toSubscribeWithoutLoading
import net.nightwhistler.htmlspanner.HtmlSpanner
import rx.Observable
import rx.functions.Func3

/**
 * Loads a mock exam for [MockExamActivity]: its cover from the mock server, then together its
 * subjects (with the user's state), its top rankings and the course sold with it (sales server),
 * and builds the screen's sections from them. Rankings and course are optional: when they fail
 * their section is left out. Sign-ups go to the mock server.
 */
class MockExamPresenterImpl<V : MockExamContract.IMockExamMvpView>(
    private val jApi: JApi,
    private val serverApi: IServerApi,
    private val tikuApi: ITikuApi
) : BaseMvpPresenter<V>(), MockExamContract.IMockExamPresenter<V> {

    /**
     * A failed cover response is turned into an error, so it reaches onGetMockModelFailure the
     * same way a transport error does. A good cover continues into loadSections, and its model is
     * delivered by onGetMockModelSuccess.
     */
    override fun getMockModel(passport: String, secondCategoryId: Int, areaId: Int?, mockId: Long?) {
        jApi.getMockCoverInfo(passport, secondCategoryId, areaId, mockId)
            .flatMap { res ->
                val cover = res.data
                // A successful status with no data counts as failure, because every later request
                // needs the cover.
                if (!res.isSuccessful || cover == null) {
                    Observable.error<MockModel>(HqException(res.statusCode, res.message))
                } else {
                    loadSections(passport, cover)
                }
            }
            .toSubscribeWithoutLoading(compositeSubscription, mvpView, {
                mvpView?.onGetMockModelSuccess(it)
            }, {
                mvpView?.onGetMockModelFailure(it)
            })
    }

    /**
     * Builds three requests from the cover and zips them. Zip emits only after each of the three
     * has emitted, so the slowest request decides when the screen appears. An error from the
     * subject request fails the whole model.
     */
    private fun loadSections(passport: String, cover: MockCoverInfoRes.CoverInfo): Observable<MockModel> {
        val subjects = jApi.getMockSubjectList(passport, cover.mockActivityId)
            .flatMap { res ->
                if (!res.isSuccessful) {
                    Observable.error<List<MockSubjectListDataBean.MockSubjectListBean>>(
                        HqException(res.statusCode, res.message))
                } else {
                    // A successful response with no subject list gives an empty list, which leaves
                    // out the subject section instead of failing.
                    Observable.just(res.data?.mockSubjectList ?: emptyList())
                }
            }
        // Ranking is optional: an unsuccessful status, null data and a request error all yield an
        // empty list.
        val ranking: Observable<List<MockRankingListRes.DataBean>> =
            jApi.getMockRankingList(cover.mockActivityId, passport)
                .map { res -> if (res.isSuccessful) res.data ?: emptyList() else emptyList() }
                .onErrorReturn { emptyList() }
        // A goodsGroupId of 0 or below makes no sales request and gives an empty list, so the
        // course section is left out.
        val goods: Observable<List<GoodsGroupDetailBean>> = if (cover.goodsGroupId > 0) {
            serverApi.getGoodsGroupDetail(cover.goodsGroupId, UserHelper.getAuthorization(), 0, 0, 0L)
                .map { res -> if (res.isSuccessful && res.data != null) listOf(res.data) else emptyList() }
                .onErrorReturn { emptyList() }
        } else {
            Observable.just(emptyList())
        }
        // Sections are added in screen order: area, subjects, ranking, course, award, explanation,
        // each only when it has content. For example, a cover with no area, two subjects, no
        // rankings, no course and award text gives CATEGORY with two items, then AWARD with one
        // item.
        return Observable.zip(subjects, ranking, goods,
            Func3<List<MockSubjectListDataBean.MockSubjectListBean>, List<MockRankingListRes.DataBean>,
                    List<GoodsGroupDetailBean>, MockModel> { subjectList, rankList, goodsList ->
                val pairs = ArrayList<Pair<Int, List<*>>>()
                cover.area?.let { pairs.add(Pair(MockExamAdapter.TYPE_AREA, listOf(it))) }
                if (subjectList.isNotEmpty()) {
                    pairs.add(Pair(MockExamAdapter.TYPE_CATEGORY, subjectList))
                }
                if (rankList.isNotEmpty()) {
                    // The whole ranking list becomes one item, paired with the activity id, so the
                    // ranking section is a single row.
                    pairs.add(Pair(MockExamAdapter.TYPE_RANK,
                        listOf(MockRankModel(cover.mockActivityId, rankList))))
                }
                if (goodsList.isNotEmpty()) {
                    pairs.add(Pair(MockExamAdapter.TYPE_GOODS, goodsList))
                }
                if (!cover.awardInfo.isNullOrEmpty()) {
                    // Award and explanation texts come from the cover as HTML and are turned into
                    // styled text, one item each.
                    pairs.add(Pair(MockExamAdapter.TYPE_AWARD, listOf(HtmlSpanner().fromHtml(cover.awardInfo))))
                }
                if (!cover.explainInfo.isNullOrEmpty()) {
                    pairs.add(Pair(MockExamAdapter.TYPE_EXPLAIN, listOf(HtmlSpanner().fromHtml(cover.explainInfo))))
                }
                MockModel(cover, pairs)
            })
    }

    override fun apply(passport: String, subject: MockSubjectListDataBean.MockSubjectListBean) {
        // resitApply is sent as 1 for a re-sit sign-up and 0 otherwise.
        jApi.applyMock(passport, subject.mockExamId, subject.categoryId, if (subject.resitApply) 1 else 0)
            .toSubscribeWithoutLoading(compositeSubscription, mvpView, { res ->
                if (res.isSuccessful) {
                    // The given subject is marked as applied in place before the view gets it, so
                    // the view can redraw that row without reloading the model. A failed sign-up
                    // leaves the subject unchanged.
                    subject.applyStatus = 1
                    mvpView?.onApplySuccess(subject)
                } else {
                    mvpView?.onApplyFailure(HqException(res.statusCode, res.message))
                }
            }, {
                mvpView?.onApplyFailure(it)
            })
    }
}
