/*
 * Stores the current ProgramGuide; each Update replaces it via postValue, and if several arrive
 * before delivery, observers see only the last one.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.ProgramGuide

class ProgramGuideViewModel : ViewModel() {
    private val units = MutableLiveData<ProgramGuide>()

    fun Update(data: ProgramGuide) {
        units.postValue(data)
    }

    fun Get(): LiveData<ProgramGuide> {
        return units
    }
}
