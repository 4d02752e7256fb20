/*
 * Click handler with an empty body; setting it on a view makes that view consume clicks without
 * acting on them.
 */
package com.miderix.android.menufragment

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
