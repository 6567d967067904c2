/*
 * Lists answer records in a paged RecyclerView, adding one state row after the records while the
 * load state is anything but LOADED. Positions below the paged count are records, and the position
 * after them is the state row when it is shown. setNetworkState, fed by the screen, keeps that
 * extra row in step through notify calls. Records use the platform two-line layout and the state
 * row the one-line layout.
 */
package com.lorlanex.android.tiku.ui.exerciserecord

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.health.R
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.paging.NetworkState
import com.lorlanex.android.tiku.utils.paging.Status

/**
 * The answer records, with a last row while a page loads or after it failed (a tap retries). A
 * record opens its report: an exercise's, or a paper's in the report's paper form.
 */
class RecordPagedAdapter(private val retry: () -> Unit)
    : PagedListAdapter<ExerciseRecord, RecyclerView.ViewHolder>(DIFF) {

    private var networkState: NetworkState? = null

    /**
     * Null (no load yet) and LOADED show no state row; loading and failure states do.
     */
    private fun hasStateRow() = networkState != null && networkState != NetworkState.LOADED

    /**
     * For example, 20 records while a page loads give 21 items, with the state row at position 20.
     */
    override fun getItemCount() = super.getItemCount() + if (hasStateRow()) 1 else 0

    override fun getItemViewType(position: Int) =
            if (hasStateRow() && position == itemCount - 1) TYPE_STATE else TYPE_RECORD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_STATE) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_2
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val text1 = view.findViewById<TextView>(android.R.id.text1)!!
        if (getItemViewType(position) == TYPE_STATE) {
            val failed = networkState?.status == Status.FAILED
            text1.setText(if (failed) R.string.record_retry else R.string.record_loading)
            // Only a failed state row takes taps. Clearing the listener while loading matters
            // because holders are reused.
            view.setOnClickListener(if (failed) View.OnClickListener { retry() } else null)
            return
        }
        // getItem can give null for a position not yet loaded; such a row is left unbound.
        val record = getItem(position) ?: return
        text1.text = record.title
        view.findViewById<TextView>(android.R.id.text2)!!.text =
                view.context.getString(R.string.record_item_result, record.rightCount, record.total)
        view.setOnClickListener {
            // The report starters take an Activity, so this cast needs the list to sit directly in
            // an Activity's context.
            val activity = it.context as Activity
            if (record.sourceType == 2) {
                ActUtils.startPaperReport(activity, record.boxId, record.objId, record.id.toString())
            } else {
                ActUtils.startHomeworkReport(activity, record.objId.toString(), record.id.toString(), record.title, record.type)
            }
        }
    }

    fun setNetworkState(state: NetworkState?) {
        val hadRow = hasStateRow()
        networkState = state
        if (hadRow != hasStateRow()) {
            // super.getItemCount() is the record count, which is the position the state row has or
            // is about to get.
            if (hadRow) notifyItemRemoved(super.getItemCount()) else notifyItemInserted(super.getItemCount())
        } else if (hadRow) {
            // The row stays but its state changed, for example from loading to failed, so it is
            // redrawn.
            notifyItemChanged(itemCount - 1)
        }
    }

    companion object {
        private const val TYPE_RECORD = 0
        private const val TYPE_STATE = 1

        private val DIFF = object : DiffUtil.ItemCallback<ExerciseRecord>() {
            // An exercise record and a paper record with the same id count as different items.
            override fun areItemsTheSame(old: ExerciseRecord, new: ExerciseRecord) =
                    old.id == new.id && old.sourceType == new.sourceType

            override fun areContentsTheSame(old: ExerciseRecord, new: ExerciseRecord) =
                    old.id == new.id && old.rightCount == new.rightCount && old.title == new.title
        }
    }
}
