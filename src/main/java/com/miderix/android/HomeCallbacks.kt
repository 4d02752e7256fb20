/*
 * Three Retrofit callbacks of the same shape, one each for the slides, the playlists and the home
 * bundle. Each passes a parsed body to its ViewModel's Update. A null body, which Retrofit gives
 * for a non-2xx answer, and a failed call change nothing, so the ViewModel keeps whatever it held
 * before.
 */
package com.miderix.android

import com.miderix.android.models.HomeBundle
import com.miderix.android.models.Playlist
import com.miderix.android.models.Slide
import com.miderix.android.viewmodels.HomeBundlesViewModel
import com.miderix.android.viewmodels.HomePlaylistsViewModel
import com.miderix.android.viewmodels.HomeSlidesViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * MainActivity's prefetch of the Home tab: each answer goes into its activity-scoped ViewModel.
 */
class HomeSlidesCallback(private val model: HomeSlidesViewModel) : Callback<List<Slide>> {
    override fun onResponse(call: Call<List<Slide>>, response: Response<List<Slide>>) {
        // Only a response with a body reaches the ViewModel.
        response.body()?.let { model.Update(it) }
    }

    /**
     * Failures are ignored, so observers see no update and no error state.
     */
    override fun onFailure(call: Call<List<Slide>>, t: Throwable) {}
}

class PlaylistsCallback(private val model: HomePlaylistsViewModel) : Callback<List<Playlist>> {
    override fun onResponse(call: Call<List<Playlist>>, response: Response<List<Playlist>>) {
        response.body()?.let { model.Update(it) }
    }

    /**
     * As above, a failed playlists call leaves the model untouched.
     */
    override fun onFailure(call: Call<List<Playlist>>, t: Throwable) {}
}

class HomeBundleCallback(private val model: HomeBundlesViewModel) : Callback<HomeBundle> {
    override fun onResponse(call: Call<HomeBundle>, response: Response<HomeBundle>) {
        response.body()?.let { model.Update(it) }
    }

    /**
     * A failed bundle call leaves the previous bundle, if any, in place.
     */
    override fun onFailure(call: Call<HomeBundle>, t: Throwable) {}
}
