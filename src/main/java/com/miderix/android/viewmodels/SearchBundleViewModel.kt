/*
 * Shares one SearchBundle between callers of Update and observers of Get; Update posts the value,
 * and Get exposes only read access.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.SearchBundle

class SearchBundleViewModel : ViewModel() {
    private val bundles = MutableLiveData<SearchBundle>()

    fun Update(data: SearchBundle) {
        bundles.postValue(data)
    }

    fun Get(): LiveData<SearchBundle> {
        return bundles
    }
}
