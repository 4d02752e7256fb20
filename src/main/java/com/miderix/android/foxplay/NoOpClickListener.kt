/*
 * Click listener that consumes each click and does nothing with it.
 */
package com.miderix.android.foxplay

import android.view.View

internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        // do nothing
    }

}
