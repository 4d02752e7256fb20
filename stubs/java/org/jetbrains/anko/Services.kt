// Stand-in for Anko's org.jetbrains.anko.windowManager (anko-sdk, which no registry serves).
package org.jetbrains.anko

import android.content.Context
import android.view.WindowManager

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
