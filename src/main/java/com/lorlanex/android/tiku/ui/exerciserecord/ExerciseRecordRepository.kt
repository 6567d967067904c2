/*
 * Pages a user's answer records for one question box and one record kind from the question-bank
 * server. records() hands a DataSource.Factory to LivePagedListBuilder. Each RecordDataSource the
 * factory creates is posted to the factory's LiveData, so the listing's state streams, refresh and
 * retry always act on the newest source. Pages are fetched blocking on the given executor and
 * keyed by the offset of the next record. A failed load stores itself as the retry action, and
 * loading only ever runs forward.
 */
package com.lorlanex.android.tiku.ui.exerciserecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.lorlanex.android.platform.server.BaseRes
import com.lorlanex.android.tiku.data.ITikuApi
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.utils.paging.NetworkState
import java.util.concurrent.Executor

/** One answer record: an exercise (sourceType 1) or a paper (2) the user handed in. */
class ExerciseRecord {
    /** The answer sheet. */
    var id: Long = 0
    /**
     * 1 marks an exercise and 2 a paper; RecordPagedAdapter opens a paper report for 2 and a
     * homework report otherwise.
     */
    var sourceType: Int = 0
    /** The exercise or the paper. */
    var objId: Long = 0
    var boxId: Long = 0
    /**
     * Passed on to the homework report as its kind.
     */
    var type: Int = 0
    var title: String? = null
    var total: Int = 0
    var rightCount: Int = 0
    var time: Long = 0
}

class ExerciseRecordRes : BaseRes() {
    var data: List<ExerciseRecord>? = null
}

/** A paged record list with its loading states and the actions its screen offers. */
class RecordListing(
        val pagedList: LiveData<PagedList<ExerciseRecord>>,
        val networkState: LiveData<NetworkState>,
        val refreshState: LiveData<NetworkState>,
        val refresh: () -> Unit,
        val retry: () -> Unit)

/**
 * The user's answer records of a question box, from the question-bank server a page at a time,
 * loaded on {@code executor}.
 */
class ExerciseRecordRepository(private val tikuApi: ITikuApi, private val executor: Executor) {

    /**
     * Each call builds its own factory and paged list, so a listing made earlier keeps its own
     * sources.
     */
    fun records(boxId: Long, categoryId: Long, type: Int, objType: Int?, sourceType: Int): RecordListing {
        val factory = object : DataSource.Factory<Int, ExerciseRecord>() {
            val source = MutableLiveData<RecordDataSource>()
            override fun create(): DataSource<Int, ExerciseRecord> {
                val dataSource = RecordDataSource(boxId, categoryId, type, objType, sourceType)
                // postValue is used because create() is called off the main thread, on the fetch
                // executor.
                source.postValue(dataSource)
                return dataSource
            }
        }
        // The first load asks for the same 10 rows as each later page. Placeholders are off
        // because loadInitial never reports a total count.
        val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE)
                .setEnablePlaceholders(false).build()
        val pagedList = LivePagedListBuilder(factory, config).setFetchExecutor(executor).build()
        // refresh invalidates the current source. The builder then calls create() again, which
        // starts again from offset 0 and posts the new source, so both state streams switch to it.
        return RecordListing(pagedList,
                androidx.lifecycle.Transformations.switchMap(factory.source) { it.networkState },
                androidx.lifecycle.Transformations.switchMap(factory.source) { it.initialLoad },
                { factory.source.value?.invalidate() },
                { factory.source.value?.retryFailed() })
    }

    private inner class RecordDataSource(private val boxId: Long, private val categoryId: Long,
                                         private val type: Int, private val objType: Int?,
                                         private val sourceType: Int) : PageKeyedDataSource<Int, ExerciseRecord>() {
        val networkState = MutableLiveData<NetworkState>()
        val initialLoad = MutableLiveData<NetworkState>()
        private var retry: (() -> Unit)? = null

        /**
         * The saved load is taken and cleared before it runs, so a second tap during the retry
         * does not run it twice. If the load fails again, it stores itself again.
         */
        fun retryFailed() {
            val failed = retry
            retry = null
            failed?.let { executor.execute(it) }
        }

        private fun page(from: Int, rows: Int): List<ExerciseRecord> {
            val res = tikuApi.getExerciseRecords(UserHelper.getAuthorization(), boxId, categoryId, type, objType,
                    sourceType, from, rows).toBlocking().single()
            if (res == null || !res.isSuccessful) {
                // A missing answer and a server-reported failure both become an exception,
                // carrying the server message when there is one. The load methods then report it
                // as an error state.
                throw IllegalStateException(res?.mStatus?.msg)
            }
            // A successful answer without data counts as an empty page, which ends paging.
            return res.data ?: emptyList()
        }

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ExerciseRecord>) {
            networkState.postValue(NetworkState.LOADING)
            initialLoad.postValue(NetworkState.LOADING)
            try {
                val records = page(0, params.requestedLoadSize)
                retry = null
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
                // There is no previous key. The next key is the offset after this page, and a
                // short page means the end. For example, with 10 asked and 10 returned the next
                // key is 10; with 7 returned it is null and loadAfter is never called.
                callback.onResult(records, null, if (records.size < params.requestedLoadSize) null else records.size)
            } catch (e: Exception) {
                // The same params and callback are kept so that retryFailed can repeat the load.
                // The callback is not called, so the list waits instead of ending.
                retry = { loadInitial(params, callback) }
                val error = NetworkState.error(e.message)
                networkState.postValue(error)
                initialLoad.postValue(error)
            }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ExerciseRecord>) {
            networkState.postValue(NetworkState.LOADING)
            try {
                val records = page(params.key, params.requestedLoadSize)
                retry = null
                networkState.postValue(NetworkState.LOADED)
                // The key moves on by the rows returned: key 10 with 10 rows gives 20. Fewer rows
                // than asked ends the list.
                callback.onResult(records, if (records.size < params.requestedLoadSize) null else params.key + records.size)
            } catch (e: Exception) {
                retry = { loadAfter(params, callback) }
                networkState.postValue(NetworkState.error(e.message))
            }
        }

        /**
         * Left empty because loadInitial passes a null previous key, so paging never asks for
         * earlier pages.
         */
        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ExerciseRecord>) {
        }
    }

    companion object {
        /**
         * Rows per request, used both for the first page and for each later one.
         */
        const val PAGE_SIZE = 10
    }
}
