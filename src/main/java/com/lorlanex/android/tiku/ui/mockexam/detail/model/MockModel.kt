package com.lorlanex.android.tiku.ui.mockexam.detail.model

import androidx.core.util.Pair
import com.lorlanex.android.tiku.data.mockexam.response.MockCoverInfoRes

/**
 * What the mock-exam screen shows: the cover of the mock exam and its list sections, each a pair
 * of a view type of [com.lorlanex.android.tiku.ui.mockexam.detail.MockExamAdapter] and the items
 * of that section.
 */
class MockModel(
    val coverInfo: MockCoverInfoRes.CoverInfo?,
    val pairs: List<Pair<Int, List<*>>>
)
