package com.miderix.android.Utilities

/**
 * Process-wide singleton reached through shared(), holding the BlueKai page parameters. The
 * BlueKai SDK is not part of this build, so the parameters are kept here and sent nowhere.
 */
class BlueKaiUtils private constructor() {
    val params = LinkedHashMap<String, String>()

    @Synchronized
    fun update(key: String, value: String) {
        params[key] = value
    }

    companion object {
        private val instance = BlueKaiUtils()

        fun shared(): BlueKaiUtils = instance
    }
}
