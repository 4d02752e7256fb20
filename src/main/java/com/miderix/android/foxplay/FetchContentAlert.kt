/*
 * Configures an alert dialog so that its single positive button, labelled with the platform's yes
 * string, closes the content activity.
 */
package com.miderix.android.foxplay

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class FetchContentAlert(private val activity: FoxPlayContentActivity) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.apply {
            positiveButton(android.R.string.yes, { activity.finish() })
        }
    }
}
