/*
 * Holds one LiveBundle; Get exposes it as read-only LiveData, so observers cannot change the
 * value, and changes come through Update's postValue.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.LiveBundle

class LiveBundlesViewModel : ViewModel() {
    private val bundles = MutableLiveData<LiveBundle>()

    fun Update(data: LiveBundle) {
        bundles.postValue(data)
    }

    fun Get(): LiveData<LiveBundle> {
        return bundles
    }
}
