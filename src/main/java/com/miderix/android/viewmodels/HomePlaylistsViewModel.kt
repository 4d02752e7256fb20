/*
 * Holds the list of Playlist items; Update posts a replacement list, and a new observer of Get at
 * once receives the latest delivered list.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.Playlist

class HomePlaylistsViewModel : ViewModel() {
    private val playlists = MutableLiveData<List<Playlist>>()

    fun Update(data: List<Playlist>){
        playlists.postValue(data)
    }

    fun Get(): LiveData<List<Playlist>> {
        return playlists
    }
}
