/*
 * Holds the current Gallery; until the first Update is delivered, Get's LiveData has no value and
 * its observers receive nothing.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Gallery

class GalleryViewModel : ViewModel() {
    private val video = MutableLiveData<Gallery>()

    fun Update(data: Gallery) {
        video.postValue(data)
    }

    fun Get(): LiveData<Gallery> {
        return video
    }
}
