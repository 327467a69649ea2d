package com.quarozo.cricketquiz.data.api

import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Kotlin object, so the client is built once, on first access, and every caller shares it.
 */
object RetrofitInstance {

    private val mHttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    /**
     * A call can wait up to one minute to connect or read, but up to five minutes to send its
     * body.
     */
    private val mHttpClient = OkHttpClient.Builder()
        .connectionSpecs(listOf(ConnectionSpec.CLEARTEXT, ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .allEnabledTlsVersions()
            .allEnabledCipherSuites()
            .build()
        ))
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .addInterceptor(mHttpLoggingInterceptor)
        .build()
    /**
     * The API address is read once, from the system property quiz.api.url when it is set (a run or
     * a test points it at a server on this machine).
     */
    val mRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("quiz.api.url", "https://quiz-api.example"))
        .client(mHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

}
