/*
 * Builds three Retrofit clients that share one Moshi instance, each with its own base URL, and
 * exposes an IApiService proxy for each. When the miderix.host system property is set, all three
 * base URLs come from it; otherwise fixed defaults apply. The property is read once, when the
 * object initializes, and each proxy is created only on first access.
 */
package com.miderix.android.services

import com.miderix.android.interfaces.IApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ContentService {
    /** Setting: the system property miderix.host (e.g. http://127.0.0.1:8080/) points every client at one host. */
    private val HOST: String? = System.getProperty("miderix.host")
    private val API_BASE_URL = HOST ?: "https://content.example/"
    private val PUSH_BASE_URL = (HOST ?: "https://content.example/") + "services/spock/"
    /**
     * When a host is set, collect calls use its api/ path instead of a separate domain; Retrofit
     * rejects base URLs without a trailing slash.
     */
    private val GOSPOCK_BASE_URL = if (HOST != null) HOST + "api/" else "https://collect.example/api/"

    /** Moshi reads the Kotlin models through kotlin-reflect. */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private fun client(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    private fun pushClient(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(PUSH_BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    private fun gospockClient(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GOSPOCK_BASE_URL)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    val apiService: IApiService by lazy {
        client().create(IApiService::class.java)
    }

    val pushService: IApiService by lazy {
        pushClient().create(IApiService::class.java)
    }
    
    val GOSpockService: IApiService by lazy {
        gospockClient().create(IApiService::class.java)
    }
}
