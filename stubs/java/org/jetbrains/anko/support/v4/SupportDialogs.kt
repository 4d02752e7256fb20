// Stand-in for Anko's org.jetbrains.anko.support.v4.alert (anko-support-v4-commons, which no
// registry serves), for AndroidX fragments: shows the alert in the fragment's activity.
package org.jetbrains.anko.support.v4

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert

fun Fragment.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = requireActivity().alert(message, title, init)
