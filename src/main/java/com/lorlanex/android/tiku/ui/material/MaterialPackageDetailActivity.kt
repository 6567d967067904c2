/*
 * Shows the documents of one material package in a list and lets the user download them through
 * the system DownloadManager, open finished ones in the PDF viewer, and delete them. onCreate
 * builds the list, hands the presenter the shared DownloadManager and asks it for the documents of
 * the pid extra; the list arrives in showDocuments, and onRefresh redraws the rows. Each download
 * is recorded as a DownloadFile row, and both new downloads and completion broadcasts ask the
 * presenter to refresh the models. A title-bar button toggles an edit mode in which rows are
 * checked into the adapter's selection array. That array is published through LiveData to drive
 * the download and select-all buttons.
 */
package com.lorlanex.android.tiku.ui.material

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.text.format.Formatter
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.tiku.TikuApp
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialPackageDetailBinding
import com.lorlanex.android.tiku.databinding.MaterialItemDocumentBinding
import com.lorlanex.android.tiku.storage.bean.DownloadFile
import com.lorlanex.android.tiku.storage.dao.DownloadFileDao
import com.lorlanex.android.tiku.ui.material.model.DocumentDownloadModel
import com.lorlanex.android.tiku.ui.pdf.PdfViewActivity
import com.lorlanex.android.tiku.widgets.RecyclerEditableSwipeListAdapter
import com.yy.android.educommon.log.YLog
import java.io.File
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

/**
 * The presenter is attached in onCreate and detached in onDestroy, and the download receiver is
 * registered and unregistered at the same two points.
 */
class MaterialPackageDetailActivity : BaseActivity(), MaterialPackageDetailActivityContract.MaterialPackageDetailMvpView {
    private lateinit var binding: ActivityMaterialPackageDetailBinding
    private lateinit var presenter: MaterialPackageDetailActivityContract.MaterialPackageDetailPresenter<MaterialPackageDetailActivityContract.MaterialPackageDetailMvpView>
    private lateinit var downloadManager: DownloadManager
    /**
     * Null until showDocuments runs. The adapter, the receiver and the download button all read
     * it, and selection keys are indexes into it.
     */
    private var documents: List<DocumentDownloadModel>? = null
    private lateinit var adapter: DocumentsAdapter

    /**
     * Reads isEditMode before flipping it, so the branch describes the mode being left. Leaving
     * edit mode clears the selection and hides the option bar. The full refresh is needed because
     * bind reads isEditMode for checkbox visibility and swipe enablement.
     */
    private fun toggleEditMode() {
        if (adapter.isEditMode) {
            adapter.unSelectAll()
            binding.titleBar.setRightText("批量下载")
            binding.gOption.visibility = View.GONE
        } else {
            binding.titleBar.setRightText("完成")
            binding.gOption.visibility = View.VISIBLE
        }
        adapter.isEditMode = !adapter.isEditMode
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMaterialPackageDetailBinding.inflate(layoutInflater)

        with (binding.recycleView) {
            layoutManager = LinearLayoutManager(
                this@MaterialPackageDetailActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }
        // Every row gets 15dp side insets, the first row also gets a top inset and the last a
        // bottom inset. With a single item, position 0 is also itemCount - 1, so the first branch
        // wins and that row gets only a bottom inset.
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val dp15 = DisplayUtils.dp2px(15f)
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.set(dp15, 0, dp15, dp15)
                } else if (position == 0) {
                    outRect.set(dp15, dp15, dp15, 0)
                } else {
                    outRect.set(dp15, 0, dp15, 0)
                }
            }
        })
        adapter = DocumentsAdapter()
        binding.recycleView.adapter = adapter

        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The presenter receives the same DownloadManager that this activity uses for enqueueing
        // and removing downloads.
        presenter = MaterialPackageDetailPresenterImpl(ApiFactory.getInstance().tikuApi, downloadManager)
        presenter.onAttach(this)

        // Falls back to 0 when the extra is absent, and the presenter is still asked for that id.
        val pid = intent.getLongExtra(EXTRA_KEY_PID, 0)
        presenter.getDocuments(pid)
        setContentView(binding.root)
        // Registered as exported because DownloadManager completion broadcasts come from the
        // system process. It is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        binding.titleBar.setOnRightClickListener { _, _ -> toggleEditMode() }
        // Example: with 3 selectable rows and 2 checked, the button reads "下载(2)" and the toggle
        // reads "全选". Once all 3 are checked the toggle reads "取消全选". With nothing selectable and
        // nothing checked, both sizes are 0, so the toggle also reads "取消全选".
        adapter.liveData.observe(this, Observer<SparseIntArray> { array ->
            val size = array.size()
            if (size == 0) {
                binding.download.text = "下载"
                binding.download.isEnabled = false
            } else {
                binding.download.isEnabled = true
                binding.download.text = "下载($size)"
            }
            if (size == adapter.countSelectable()) {
                binding.selectAll.text = "取消全选"
            } else {
                binding.selectAll.text = "全选"
            }
        })

        // The full refresh makes every row rebind, so each checkbox picks up isSelected for its
        // position.
        binding.selectAll.setOnClickListener {
            adapter.toggleSelectAll()
            adapter.notifyDataSetChanged()
        }
        // Selection keys are adapter positions, used directly as indexes into documents.
        // toggleEditMode runs after the loop because leaving edit mode unselects everything.
        binding.download.setOnClickListener {
            val array = adapter.liveData.value
            if (array != null) {
                for (i in 0 until array.size()) {
                    val position = array.keyAt(i)
                    array.valueAt(i)
                    documents?.get(position)?.let {
                        downloadDocument(it)
                    }
                }
            }
            toggleEditMode()
        }
    }

    // Refreshes the download states whenever the system reports a finished download
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A missing intent yields 0 and a missing extra yields -1, and both fail the positive
            // check below.
            val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: 0L
            if (downloadId > 0) {
                documents?.let {
                    presenter.refresh(it, downloadId)
                }
            }
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy, and the presenter is detached last.
     */
    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
        presenter.onDetach()
    }

    override fun onError(throwable: Throwable) {
        YLog.e(this, "onError: ", throwable)
    }

    /**
     * Unlike onError, a failure to load the list is also shown to the user as a toast.
     */
    override fun onGetDocumentError(throwable: Throwable) {
        YLog.e(this, "onGetDocumentError: ", throwable)
        ToastUtil.showMessage(this, "获取资料失败")
    }

    /**
     * Rebinds every row so each one re-reads downloadId and downloadState from its model.
     */
    override fun onRefresh() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces the whole list. Existing selection keys are not adjusted to the new list.
     */
    override fun showDocuments(documents: List<DocumentDownloadModel>) {
        this.documents = documents
        adapter.notifyDataSetChanged()
    }

    /**
     * The target file is <external storage>/tikuapp/material/ plus the last path segment of the
     * URL, so a URL ending in /x/y.pdf maps to y.pdf there. An existing file is registered with
     * DownloadManager as already completed, which gives an id without any network transfer.
     * Otherwise a hidden download is enqueued to that file. Either way the id goes onto the model
     * and into a DownloadFile row, then the presenter refreshes the states. An empty URL returns
     * without changing anything.
     */
    private fun downloadDocument(documentModel: DocumentDownloadModel) {
        if (TextUtils.isEmpty(documentModel.document.documentUrl)) {
            return
        }
        val file = File(Environment.getExternalStorageDirectory(), "/tikuapp/material/" + FilenameUtils.getName(documentModel.document.documentUrl))
        var downloadId: Long
        if (file.exists()) {
            // Arguments in order are title, description, not media-scannable, MIME type, path,
            // length and no notification.
            downloadId = downloadManager.addCompletedDownload(
                documentModel.document.documentName,
                documentModel.document.documentName,
                false,
                "application/pdf",
                file.absolutePath,
                documentModel.document.documentSize,
                false)
        } else {
            val request = DownloadManager.Request(Uri.parse(documentModel.document.documentUrl))
                .setTitle(documentModel.document.documentName) // 下载的内容：文件名
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationUri(Uri.fromFile(file))
                .setVisibleInDownloadsUi(false)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
            downloadId = downloadManager.enqueue(request)
        }
        documentModel.downloadId = downloadId
        val downloadFile = DownloadFile()
        downloadFile.downloadId = downloadId
        downloadFile.fileUrl = documentModel.document.documentUrl
        TikuApp.getDbProxy().downloadFileDao.insert(downloadFile)
        documents?.let {
            presenter.refresh(it, downloadId)
        }
    }

    /**
     * Reads the activity's documents list. The selection array, its LiveData, the edit-mode flag
     * and the swipe item manager come from the base adapter.
     */
    inner class DocumentsAdapter : RecyclerEditableSwipeListAdapter<DocumentsAdapter.DocumentViewHolder>() {
        override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe_layout

        override fun getEditCount(): Int {
            return countSelectable()
        }

        /**
         * The list stays empty until showDocuments has run.
         */
        override fun getItemCount() = documents?.size ?: 0

        /**
         * Adds only selectable positions, each stored as position to position. The LiveData is set
         * synchronously, so the button observer updates immediately.
         */
        override fun selectAll() {
            for (i in 0 until itemCount) {
                if (documents?.get(i)?.isSelectable()!!) {
                    mSelectArray.put(i, i)
                }
            }
            mLiveData.value = mSelectArray
        }

        /**
         * Used both by the base class as the edit count and by the observer to decide when
         * everything is selected.
         */
        fun countSelectable(): Int {
            return documents?.filter { it.isSelectable() }?.count() ?: 0
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DocumentViewHolder =
            DocumentViewHolder(
                MaterialItemDocumentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

        override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
            documents?.get(position)?.let { holder.bind(it, position) }
        }

        /**
         * Listeners are attached once in init. Per-row data reaches them through tags set in bind,
         * so a recycled holder always acts on the row it currently shows.
         */
        inner class DocumentViewHolder(private val binding: MaterialItemDocumentBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.downloadSee.visibility = View.VISIBLE
                // Ignored in edit mode. A selectable document starts a download; any other
                // document opens its local file in PdfViewActivity.
                binding.downloadSee.setOnClickListener {
                    if (!isEditMode) {
                        val documentModel = it.tag as DocumentDownloadModel
                        if (documentModel.isSelectable()) {
                            downloadDocument(documentModel)
                        } else {
                            PdfViewActivity.startWithUrl(it.context, documentModel.fileLocalPath, documentModel.document.documentName, false)
                        }
                    }
                }
                // The position tag is null until the first bind, and such events are ignored.
                // Unchecking removes the key only when indexOfKey finds it, which returns -1
                // otherwise. The change is posted so that observers see the updated array.
                binding.checkBox.setOnCheckedChangeListener {buttonView, isChecked ->
                    val position = buttonView.getTag(R.id.tag_position)
                    if (position != null) {
                        val position1 = position as Int
                        if (isChecked) {
                            mSelectArray.put(position1, position1)
                        } else {
                            val index = mSelectArray.indexOfKey(position1)
                            if (index > -1) {
                                mSelectArray.removeAt(index)
                            }
                        }
                        mLiveData.postValue(mSelectArray)
                    }
                }
                // Only selectable rows react, and only in edit mode. Toggling the checkbox runs
                // the checked-change listener above, which updates the selection.
                itemView.setOnClickListener {
                    val documentModel = it.tag as DocumentDownloadModel
                    if (isEditMode && documentModel.isSelectable()) {
                        binding.checkBox.toggle()
                    }
                }

                // Cancels or removes the DownloadManager entry and deletes the first DownloadFile
                // row with that id. It then quietly deletes the local file and resets the model to
                // the not-downloaded state (-1, -1, null), so the rebind shows "下载" again.
                binding.delete.setOnClickListener {
                    val position = it.tag as Int
                    val model = documents?.get(position)
                    mItemManger.removeShownLayouts(binding.swipeLayout)
                    model?.let { documentModel ->
                        downloadManager.remove(documentModel.downloadId)
                        val downloadFileDao = TikuApp.getDbProxy().downloadFileDao
                        val data = downloadFileDao.queryBuilder().where(DownloadFileDao.Properties.DownloadId.eq(documentModel.downloadId)).list()
                        if (data.isNotEmpty()) {
                            downloadFileDao.deleteByKey(data[0].id)
                        }
                        val uri = Uri.parse(documentModel.fileLocalPath)
                        FileUtils.deleteQuietly(File(uri.path))
                        documentModel.downloadId = -1
                        documentModel.downloadState = -1
                        documentModel.fileLocalPath = null
                    }
                    notifyItemChanged(position)
                    mItemManger.closeAllItems()
                }
            }

            /**
             * The checkbox is GONE outside edit mode. Inside edit mode it is INVISIBLE for rows
             * that cannot be selected, so those rows keep their layout.
             */
            fun bind(documentModel: DocumentDownloadModel, position: Int) {
                binding.title.text = documentModel.document.documentName
                binding.size.text = Formatter.formatShortFileSize(itemView.context, documentModel.document.documentSize)
                if (isEditMode) {
                    if (documentModel.isSelectable()) {
                        binding.checkBox.visibility = View.VISIBLE
                    } else {
                        binding.checkBox.visibility = View.INVISIBLE
                    }
                } else {
                    binding.checkBox.visibility = View.GONE
                }
                // Swipe starts disabled and is enabled only for a successful download outside edit
                // mode, so the delete action is reachable only for finished files.
                binding.swipeLayout.setSwipeEnabled(false)
                // A row with no download id, or with a state other than successful or running,
                // gets the same "下载" styling.
                if (documentModel.downloadId > 0) {
                    when(documentModel.downloadState) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            binding.downloadSee.text = "查看"
                            binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_see)
                            binding.swipeLayout.setSwipeEnabled(!isEditMode)
                            binding.downloadSee.setTextColor(Color.WHITE)
                        }
                        DownloadManager.STATUS_RUNNING -> {
                            binding.downloadSee.text = "下载中"
                            binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_downloading)
                            binding.downloadSee.setTextColor(Color.WHITE)
                        }
                        else -> {
                            binding.downloadSee.text = "下载"
                            binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_download)
                            binding.downloadSee.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
                        }
                    }
                } else {
                    binding.downloadSee.text = "下载"
                    binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_download)
                    binding.downloadSee.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
                }
                binding.downloadSee.tag = documentModel
                itemView.tag = documentModel
                // The position tag is set before isChecked because setting isChecked can fire the
                // listener, which must read this row's position rather than a recycled one.
                binding.checkBox.setTag(R.id.tag_position, position)
                binding.checkBox.isChecked = isSelected(position)

                // TODO delete 位置可能需要改变
                binding.delete.tag = position
                // With a single item, position 0 matches first, so that row gets the top-card
                // background and never the bottom one.
                if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.bg_card_top)
                } else if (position == itemCount - 1) {
                    itemView.setBackgroundResource(R.drawable.bg_card_bottom)
                } else {
                    itemView.setBackgroundColor(Color.WHITE)
                }
            }

        }
    }

    companion object {
        private const val EXTRA_KEY_PID = "pid"

        /**
         * Passes the package id that onCreate reads to request the document list.
         */
        fun start(context: Context, pid: Long) {
            val intent = Intent(context, MaterialPackageDetailActivity::class.java)
            intent.putExtra(EXTRA_KEY_PID, pid)
            context.startActivity(intent)
        }
    }
}
