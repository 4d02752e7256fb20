/*
 * Reads the installed app's version name and shows a blocking update dialog whose only button
 * opens the app's store listing. showDefaultDialog has no dismiss path other than that button.
 */
package com.miderix.android.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.miderix.android.R

class UpdateHelper {
    companion object {
        fun GetCurrentVersion(context: Context): String {
            val pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            // Throws NullPointerException when the package has no versionName.
            return pInfo.versionName!!
        }

        fun showDefaultDialog(context: Context) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("")
            // With cancelable false, back presses and outside taps do not close the dialog.
            builder.setCancelable(false)
            builder.setView(R.layout.force_update_dialog_layout)
            builder.setPositiveButton("G\u00dcNCELLE") { dialog: DialogInterface?, which: Int ->
                try {
                    // Tries the market: scheme first and opens the web listing only when no
                    // activity handles that scheme.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.miderix.android")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    context.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.miderix.android&hl=tr&gl=US")
                    ))
                }
            }

            builder.create().show()
        }
    }
}
