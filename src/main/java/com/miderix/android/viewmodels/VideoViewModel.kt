/*
 * Holds the current Video; Update posts it from any thread, and new observers of Get receive the
 * latest delivered value.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Video

class VideoViewModel : ViewModel() {
    private val video = MutableLiveData<Video>()

    fun Update(data: Video) {
        video.postValue(data)
    }

    fun Get(): LiveData<Video> {
        return video
    }
}
