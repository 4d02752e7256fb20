/*
 * Holds one Program for observers; Update posts it to the main thread, and Get returns the holder
 * typed as read-only LiveData.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Program

class ProgramViewModel : ViewModel() {
    private val program = MutableLiveData<Program>()

    fun Update(data: Program) {
        program.postValue(data)
    }

    fun Get(): LiveData<Program> {
        return program
    }
}
