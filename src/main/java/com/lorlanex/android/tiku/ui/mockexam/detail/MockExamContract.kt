package com.lorlanex.android.tiku.ui.mockexam.detail

import com.lorlanex.android.platform.mvp.MvpPresenter
import com.lorlanex.android.platform.mvp.MvpView
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel

/**
 * Contract of the mock-exam screen ([MockExamActivity]): loading the mock exam and signing up
 * for one of its subjects.
 */
interface MockExamContract {

    interface IMockExamMvpView : MvpView {
        fun onGetMockModelSuccess(mockModel: MockModel)

        /** An [com.lorlanex.android.platform.exception.HqException] with code 40002 means no mock exam. */
        fun onGetMockModelFailure(throwable: Throwable)

        fun onApplySuccess(mockSubjectListBean: MockSubjectListDataBean.MockSubjectListBean)

        fun onApplyFailure(throwable: Throwable)
    }

    interface IMockExamPresenter<V : IMockExamMvpView> : MvpPresenter<V> {
        /** Loads the mock exam of a category (in an area when given), or the one with [mockId]. */
        fun getMockModel(passport: String, secondCategoryId: Int, areaId: Int?, mockId: Long?)

        /** Signs the user up for a subject (its make-up sitting when `resitApply` is set). */
        fun apply(passport: String, subject: MockSubjectListDataBean.MockSubjectListBean)
    }
}
