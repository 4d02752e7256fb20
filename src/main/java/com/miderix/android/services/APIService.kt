/*
 * Builds the Retrofit instances that APIRouter is created from. One targets the FP base URL with a
 * restricted TLS spec, Gson decoding and the coroutine adapter. The other targets the HB base URL
 * with Gson decoding only.
 */
package com.miderix.android.Services

import com.miderix.android.Utilities.Constant
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIService {
    companion object {
        /**
         * Each read of this property calls getClient, so every access builds a new OkHttpClient
         * and Retrofit; nothing is cached.
         */
        val client: Retrofit
            @JvmName("client") get() = getClient()

        fun getClient() : Retrofit {

            // Starts from COMPATIBLE_TLS but narrows it to the listed protocol versions and cipher
            // suites; OkHttp uses only those the device also supports.
            var spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                ).build()

            // OkHttp tries the connection specs in order, and the 60-second limits apply to
            // connecting and to each read.
            val client = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    // CLEARTEXT lets the client reach a plain-http host (the miderix.host setting)
                    .connectionSpecs(listOf(spec, ConnectionSpec.CLEARTEXT))
                    .build()

            // The coroutine adapter added here is what lets APIRouter methods return Deferred.
            return Retrofit.Builder()
                    .baseUrl(Constant.FP_API_BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
        }

        /**
         * This instance has no coroutine adapter and uses OkHttp's default connection specs, so
         * only Call-returning methods such as basket work with it; it is also rebuilt on every
         * call.
         */
        fun getHepsiBuradaClient() : Retrofit {

            val client = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()

            return Retrofit.Builder()
                    .baseUrl(Constant.HB_BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }
}
