/*
 * Pairs a document with its download id, selection flag, state and local path, and decides from
 * them whether the document may still be selected.
 */
package com.lorlanex.android.tiku.ui.material.model

import android.app.DownloadManager
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes

data class DocumentDownloadModel constructor(
    val document: DocumentsRes.DataBean,
    var downloadId: Long = 0L,
    var isSelect: Boolean = false,
    var downloadState: Int = 0,                                // 下载状态，STATUS_ 开头的一系列常量
    var fileLocalPath: String? = null,                         // 下载完成后，文件在本地的路径
) {

    fun isSelectable(): Boolean {
        // A zero or negative id counts as never downloaded, so the document is selectable whatever
        // its state.
        if (downloadId <= 0) {
            return true
        }
        return when (downloadState) {
            DownloadManager.STATUS_SUCCESSFUL -> false
            DownloadManager.STATUS_RUNNING -> false
            else -> true
        }
    }
}
