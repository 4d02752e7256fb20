/*
 * Keeps one HomeBundle for observers in a ViewModel, so it outlives configuration changes such as
 * rotation; Update posts each new bundle.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.HomeBundle

class HomeBundlesViewModel : ViewModel() {
    private val bundles = MutableLiveData<HomeBundle>()

    fun Update(data: HomeBundle) {
        bundles.postValue(data)
    }

    fun Get(): LiveData<HomeBundle> {
        return bundles
    }
}
