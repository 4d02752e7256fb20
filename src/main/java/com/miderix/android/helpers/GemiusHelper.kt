package com.miderix.android.helpers

import com.miderix.android.Utilities.GemiusUtils

/**
 * The main version's name for the Gemius integration that Utilities/GemiusUtils holds.
 */
typealias GemiusHelper = GemiusUtils
