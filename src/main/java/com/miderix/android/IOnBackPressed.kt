/*
 * A single method that an implementer overrides to react to a back press.
 */
package com.miderix.android

interface IOnBackPressed {
    /**
     * Returns a Boolean whose meaning is left to callers.
     */
    fun onBackPressed(): Boolean
}
