package com.lorlanex.android.tiku.ui.exerciserecord

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/**
 * The answer records of one question box, of the kind last asked for with [loadRecords]: the paged
 * list, its loading state and the state of a (pull-to-)refresh.
 */
class ExerciseRecordViewModel(private val boxId: Long, private val categoryId: Long,
                              private val repository: ExerciseRecordRepository) {

    private val listing = MutableLiveData<RecordListing>()

    val pagedList = Transformations.switchMap(listing) { it.pagedList }
    val networkState = Transformations.switchMap(listing) { it.networkState }
    val refreshState = Transformations.switchMap(listing) { it.refreshState }

    /**
     * Lists the records of one kind: exercises ([sourceType] 1) of kind [type] (2 chapter, 3 daily,
     * 4 challenge), or papers (2) of type [type] (2 past, 3 mock, 4 万人模考, 5 精讲); [objType] as the
     * server takes it.
     */
    fun loadRecords(type: Int, objType: Int?, sourceType: Int) {
        listing.value = repository.records(boxId, categoryId, type, objType, sourceType)
    }

    fun refresh() {
        listing.value?.refresh?.invoke()
    }

    fun retry() {
        listing.value?.retry?.invoke()
    }
}
