/*
 * Adds the player error dialog's single positive button, whose handler does nothing.
 */
package com.miderix.android.foxplay

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

object PlayerErrorAlert : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(ctx: AlertBuilder<DialogInterface>) {
        ctx.positiveButton(android.R.string.yes) {
        }
    }
}
