/*
 * Stores a list of DiscoverBundle entries; Update replaces the whole list through postValue, and
 * observers of Get see each new list once the main thread runs the post.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.DiscoverBundle

class DiscoverBundlesViewModel : ViewModel() {
    private val bundles = MutableLiveData<List<DiscoverBundle>>()

    fun Update(data: List<DiscoverBundle>){
        bundles.postValue(data)
    }

    fun Get(): LiveData<List<DiscoverBundle>> {
        return bundles
    }
}
