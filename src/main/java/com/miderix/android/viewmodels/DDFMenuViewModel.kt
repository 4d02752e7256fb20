/*
 * Holds an open or closed Boolean; Get returns the mutable holder itself, so callers can also set
 * it directly.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DDFMenuViewModel : ViewModel() {
    private val isOpen = MutableLiveData<Boolean>()

    fun Update(data: Boolean) {
        isOpen.postValue(data)
    }

    fun Get(): MutableLiveData<Boolean> {
        return isOpen
    }
}
