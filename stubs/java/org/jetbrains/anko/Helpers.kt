// Stand-in for Anko's org.jetbrains.anko.withAlpha (anko-commons, which no registry serves).
package org.jetbrains.anko

fun Int.withAlpha(alpha: Int): Int {
    require(alpha in 0..0xFF)
    return this and 0x00FFFFFF or (alpha shl 24)
}
