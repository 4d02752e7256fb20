/*
 * Holds one News item for observers; Update posts it from any thread, and Get hands out a
 * read-only LiveData view of it.
 */
package com.miderix.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.miderix.android.models.News

class ArticleViewModel : ViewModel() {
    private val article = MutableLiveData<News>()

    fun Update(data: News) {
        article.postValue(data)
    }

    fun Get(): LiveData<News> {
        return article
    }
}
