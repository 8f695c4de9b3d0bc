/*
 * Shows a bottom sheet with a title and a list of text choices, with a marker on the row at
 * selectedItem. show builds the sheet, attaches the callback and displays it under a fixed tag.
 * onViewCreated inflates one row per string into containerItems. Tapping a row passes its index to
 * the callback and closes the sheet.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.bradania.engineer.R
import com.bradania.engineer.databinding.BottomsheetPickItemBinding

class PickMetricBottomSheet(
    private val title: String,
    private val selectedItem: Int,
    private val items: ArrayList<String>
) : BaseBottomSheet() {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            selectedItem: Int = 0,
            title: String,
            items: ArrayList<String>,
            itemSelected: (Int) -> Unit
        ) {
            PickMetricBottomSheet(title, selectedItem, items).apply {
                // The callback is set before show, so it is already there by the time any row can
                // be tapped.
                this.itemSelected = itemSelected
            }.show(fragmentManager, "PickMetricBottomSheet")
        }
    }

    override fun getLayoutResId() = R.layout.bottomsheet_pick_item

    /**
     * If this is null, tapping a row only dismisses the sheet.
     */
    private var itemSelected: ((Int) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DataBindingUtil.bind<BottomsheetPickItemBinding>(view)
        // This throws IllegalStateException if the view could not be bound to the
        // bottomsheet_pick_item layout.
        checkNotNull(binding)

        binding.tvTitle.text = title

        val inflater = LayoutInflater.from(context)

        // A selectedItem outside 0 until items.size marks no row; the default of 0 marks the first
        // row.
        for (position in 0 until items.size) {
            // The row is inflated with no parent and is attached later by addView.
            val itemView = inflater.inflate(R.layout.item_text_selectable, null)
            itemView.findViewById<TextView>(R.id.tvText).text = items[position]
            itemView.findViewById<View>(R.id.ivSelectable).visibility = if (position == selectedItem) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemView.setOnClickListener {
                // Each listener keeps the position from its own loop pass, so tapping the third
                // row reports 2. The callback runs before dismiss.
                itemSelected?.invoke(position)
                dismiss()
            }
            binding.containerItems.addView(itemView)
        }
    }
}
