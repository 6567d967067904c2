/*
 * Puts the given award text into the award row unchanged, so any styling must already be carried
 * by the CharSequence itself.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.tiku.databinding.MockItemAwardBinding
import net.nightwhistler.htmlspanner.HtmlSpanner

class MockAwardInfoViewHolder(private val binding: MockItemAwardBinding) : RecyclerView.ViewHolder(binding.root) {
    fun showAwardInfo(awardInfo: CharSequence) {
        val spanner = HtmlSpanner()
        binding.awardContent.text = awardInfo
    }
}
