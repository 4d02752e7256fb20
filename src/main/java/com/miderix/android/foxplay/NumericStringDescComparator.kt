/*
 * Sorts strings as integers, highest first; a non-numeric string throws NumberFormatException.
 */
package com.miderix.android.foxplay

internal class NumericStringDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as String
        o2 as String
        return compareValues(o2.toInt(), o1.toInt())
    }
}
