/*
 * Fills the explanation row with the given text.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.tiku.databinding.MockItemExplainBinding

class MockExplainInfoViewHolder(private val binding: MockItemExplainBinding) : RecyclerView.ViewHolder(binding.root) {
    fun showExplainInfo(explainInfo: CharSequence?) {
        // On null the text is left unchanged, so a recycled row keeps its earlier content.
        explainInfo?.let {
            binding.explainContent.text = it
        }
    }
}
