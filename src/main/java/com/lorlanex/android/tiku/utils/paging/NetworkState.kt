package com.lorlanex.android.tiku.utils.paging

/** Where a paged list's loading stands. */
enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}

/**
 * The loading state a paged list reports to its screen: loading, loaded, or failed with a
 * message.
 */
data class NetworkState(val status: Status, val msg: String? = null) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
