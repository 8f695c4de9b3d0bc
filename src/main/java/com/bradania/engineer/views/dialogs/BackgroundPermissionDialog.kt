package com.bradania.engineer.views.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.bradania.engineer.databinding.DialogBackgroundPermissionBinding

/**
 * Explains the "Allow all the time" choice before the system asks for background location;
 * Next closes it and hands over to the request.
 */
object BackgroundPermissionDialog {

    fun show(activity: Activity, onNext: () -> Unit) {
        val binding = DialogBackgroundPermissionBinding.inflate(activity.layoutInflater)
        // Not cancelable: only Next closes it, so onNext always follows once shown.
        val dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        binding.btnNext.setOnClickListener {
            dialog.dismiss()
            onNext()
        }
        dialog.show()
    }
}
