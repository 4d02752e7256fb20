/*
 * Holds one mutable, process-wide string, STR_PUSH, in a singleton object.
 */
package com.miderix.android.config

object Config {
    var STR_PUSH = "pushNotification"
}
