package com.miderix.android.services

import com.miderix.android.interfaces.IApiService
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * All three Retrofit clients share IApiService, so the same method reaches a different host
 * depending on which service calls it. Retrofit requires each base URL to end with a slash.
 */
object ContentService {
    private const val API_BASE_URL = "https://content.example/"
    private const val PUSH_BASE_URL = "https://content.example/services/spock/"
    private const val GOSPOCK_BASE_URL = "https://collect.example/api/"

    private fun client(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    private fun pushClient(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(PUSH_BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    private fun gospockClient(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GOSPOCK_BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    /**
     * Built on first access, then reused.
     */
    val ApiService: IApiService by lazy {
        client().create(IApiService::class.java)
    }

    val PushService: IApiService by lazy {
        pushClient().create(IApiService::class.java)
    }
    
    val GOSpockService: IApiService by lazy {
        gospockClient().create(IApiService::class.java)
    }
}
