/*
 * Shares one DDFBundle between producers and observers; Update posts the value, and if several
 * posts arrive before the main thread runs, observers get only the last.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.DDFBundle

class DDFBundlesViewModel : ViewModel() {
    private val bundles = MutableLiveData<DDFBundle>()

    fun Update(data: DDFBundle) {
        bundles.postValue(data)
    }

    fun Get(): LiveData<DDFBundle> {
        return bundles
    }
}
