/*
 * Shows a list of neighbouring cell readings (PCellInfo) in a RecyclerView, with one
 * item_coverage_info row per entry. The adapter works on the ArrayList passed to it and refills it
 * in place in updateItems, then redraws every row. Each row's holder formats the LAC, level,
 * quality, cell id, NCI and channel values. It then fills a progress bar from the level and tints
 * an icon with a colour from cellColorsPalette, chosen by the cell's unique id and
 * uniqueMainCells.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bradania.engineer.R
import com.bradania.engineer.Utils.PCellInfo
import com.bradania.engineer.Utils.getCellMapIndex
import com.bradania.engineer.Utils.getUniqueCellId
import com.bradania.engineer.Utils.indexToColor
import com.bradania.engineer.Utils.setTintColor
import com.bradania.engineer.databinding.ItemCoverageInfoBinding
import com.bradania.engineer.views.customviews.BindingViewHolder

/**
 * items is the caller's own ArrayList, so updateItems changes the caller's list as well;
 * uniqueMainCells and cellColorsPalette are only read, for the icon tint.
 */
class NeighboursAdapter(private val items: ArrayList<PCellInfo>,
                        private val uniqueMainCells: List<Long>,
                        private val cellColorsPalette: IntArray
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coverage_info, parent, false)
        return NeighbourViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates NeighbourViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as NeighbourViewHolder).onBind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Refills the same list instance; notifyDataSetChanged then rebinds every visible row instead
     * of animating single changes.
     */
    fun updateItems(newItems: List<PCellInfo>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class NeighbourViewHolder(itemView: View) : BindingViewHolder<ItemCoverageInfoBinding>(itemView) {
        fun onBind(item: PCellInfo) {

            // If LAC length is more than 9 symbols, set it as empty string
            if (item.nLac.toString().length > 9) {
                // For example, Int.MAX_VALUE prints as "2147483647", which has 10 characters and
                // so shows blank, while 65535 is shown as is.
                binding.tvLacValue.text = ""
            } else {
                binding.tvLacValue.text = item.nLac.toString()
            }

            // The level is shown raw, with no check for Int.MAX_VALUE, unlike quality and NCI.
            binding.tvLevel.text = item.signalLevel.toString()

            // Int.MAX_VALUE or null marks a value that is not available
            if (item.signalQuality != null && item.signalQuality != Int.MAX_VALUE) {
                binding.tvQuality.text = item.signalQuality.toString()
            } else {
                binding.tvQuality.text = "-"
            }

            // If Cell ID length is more than 9 symbols, set it as empty string
            if (item.cellId.toString().length > 9) {
                // Any value of 1000000000 or more, or a negative value of 9 digits, has more than
                // 9 characters and shows blank.
                binding.tvCellId.text = ""
            } else {
                binding.tvCellId.text = item.cellId.toString()
            }

            // Same rule as quality: Int.MAX_VALUE or null shows "-".
            if (item.nci != null && item.nci != Int.MAX_VALUE) {
                binding.tvCIValue.text = item.nci.toString()
            } else {
                binding.tvCIValue.text = "-"
            }

            binding.tvArfcn.text = item.channelNumber.toString()

            // getNeighbourColor gives a colour resource id, which ContextCompat turns into the
            // colour int the indicator needs.
            binding.progressLevel.progress = getLevelProgress(item.signalLevel)
            binding.progressLevel.setIndicatorColor(ContextCompat.getColor(itemView.context, getNeighbourColor(item)))

            // getCellMapIndex gives an index for this cell's unique id against uniqueMainCells,
            // and indexToColor turns it into a palette colour, so rows with the same index share
            // the same tint.
            binding.ivName.setTintColor(indexToColor(getCellMapIndex(item.getUniqueCellId(), uniqueMainCells), cellColorsPalette))
        }
    }
}
