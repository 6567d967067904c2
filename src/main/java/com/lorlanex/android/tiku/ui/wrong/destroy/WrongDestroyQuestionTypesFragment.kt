package com.lorlanex.android.tiku.ui.wrong.destroy

import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesFragment

/**
 * The "题型" tab of the destroyed wrong questions: the questions the user has destroyed counted
 * per question type; a tap opens those of that type.
 */
class WrongDestroyQuestionTypesFragment : WrongQuestionTypesFragment() {

    override val state: Int = WrongQuestionCategoryContract.STATE_DESTROYED

    /** The collection screen's mode for destroyed questions. */
    override val collectionMode: Int = 3

    /** The material (teaching plan) the counts are of. */
    fun setTeachId(teachId: Long?) {
        setMaterialId(teachId)
    }

    companion object {
        fun newInstance(categoryId: Int, boxId: Long, teachId: Long, boxName: String): WrongDestroyQuestionTypesFragment {
            val fragment = WrongDestroyQuestionTypesFragment()
            fragment.arguments = arguments(categoryId, boxId, teachId, boxName)
            return fragment
        }
    }
}
