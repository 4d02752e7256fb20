package com.miderix.android.foxplay

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * The progress overlay shown while a members' API call runs. hideDialog is safe when it is not
 * shown, and after the activity is gone.
 */
class FoxPlayViewDialog(private val activity: Activity) {
    private var dialog: Dialog? = null

    fun showDialog() {
        if (activity.isFinishing || dialog?.isShowing == true) return
        dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun hideDialog() {
        dialog?.let {
            if (it.isShowing && !activity.isDestroyed) it.dismiss()
        }
        dialog = null
    }
}
