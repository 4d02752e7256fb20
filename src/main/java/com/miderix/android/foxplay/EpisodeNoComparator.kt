/*
 * Sorts by episodeNo ascending; an element that is not an FPContentEpisode makes the cast throw.
 */
package com.miderix.android.foxplay

import com.miderix.android.Models.FPContentEpisode

internal class EpisodeNoComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        o1 as FPContentEpisode
        o2 as FPContentEpisode
        return compareValues(o1.episodeNo, o2.episodeNo)
    }
}
