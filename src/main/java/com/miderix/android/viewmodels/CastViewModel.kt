/*
 * Keeps the current Cast for observers, posting each Update to the main thread so that a
 * background caller may supply it.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Cast

class CastViewModel : ViewModel() {
    private val video = MutableLiveData<Cast>()

    fun Update(data: Cast) {
        video.postValue(data)
    }

    fun Get(): LiveData<Cast> {
        return video
    }
}
