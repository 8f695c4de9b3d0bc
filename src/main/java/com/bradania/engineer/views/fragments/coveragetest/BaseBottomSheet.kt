/*
 * Inflates the layout a subclass returns into the sheet, without attaching it to the container.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet showing the layout its subclass names.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    /**
     * A layout resource id that the subclass supplies.
     */
    abstract fun getLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)
}
