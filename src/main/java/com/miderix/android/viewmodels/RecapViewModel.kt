/*
 * Keeps the current Recap; Get's LiveData stays empty until the first posted Update reaches the
 * main thread and notifies observers.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Recap

class RecapViewModel : ViewModel() {
    private val video = MutableLiveData<Recap>()

    fun Update(data: Recap) {
        video.postValue(data)
    }

    fun Get(): LiveData<Recap> {
        return video
    }
}
