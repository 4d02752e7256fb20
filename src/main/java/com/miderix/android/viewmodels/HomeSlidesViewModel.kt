/*
 * Keeps the list of Slide items; Update may run off the main thread because postValue hands
 * delivery to the main thread.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Slide

class HomeSlidesViewModel : ViewModel() {
    private val slides = MutableLiveData<List<Slide>>()

    fun Update(data: List<Slide>){
        slides.postValue(data)
    }

    fun Get(): LiveData<List<Slide>> {
        return slides
    }
}
