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

    /** The content page shown (the older menu app's program page): its type and slug. */
    @Synchronized
    fun updateContent(type: String, slug: String) {
        params["icerik_tipi"] = type
        params["icerik_adi"] = slug
    }

    companion object {
        private val instance = BlueKaiUtils()

        fun shared(): BlueKaiUtils = instance
    }
}
