/*
 * Fetches a mock exam's ranking detail and its rule info from JApi, registers each subscription in
 * compositeSubscription, and passes either the result or the error to the matching view callback.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.presenter

import com.lorlanex.android.platform.mvp.BaseMvpPresenter
import com.lorlanex.android.tiku.data.JApi
import com.lorlanex.android.tiku.utils.toSubscribe
import com.lorlanex.android.tiku.utils.toSubscribeWithoutLoading

class MockExamRandDetailPresenter<V : MockExamRankDetailContract.MockExamRankDetailMVPView>(private val jApi: JApi) : BaseMvpPresenter<V>(), MockExamRankDetailContract.MockExamRankDetailPresenter<V> {

    override fun getMockExamRankDetailInfo(passport: String, examId: Long) {
        // JApi takes examId before passport, which is the reverse of this method's parameter
        // order; the rule call below does the same.
        val rankDetailObservable = jApi.getMockRankingListDetail(examId, passport)
        rankDetailObservable.toSubscribe(compositeSubscription, view, {
            view.onGetMockExamRankDetail(it)
        }, {
            view.onError(it)
        })
    }

    override fun getMockPresentRule(passport: String, examId: Long) {
        val ruleObservable = jApi.getMockRuleInfo(examId, passport)
        ruleObservable.toSubscribeWithoutLoading(compositeSubscription, view, {
            view.onGetMockPresentRule(it)
        },{
            view.onMockPresentRuleFail(it)
        })
    }
}
