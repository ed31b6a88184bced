/*
 * Builds, once per process on first use of the companion, a Retrofit bound to the server address.
 * It parses JSON with Gson and returns RxJava 2 Observables over an OkHttp client with 15-second
 * limits.
 */
package com.lanratix.myapplication.net

import com.lanratix.myapplication.model.Const
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client of the video server. Its address is the system property video.api.url,
 * else Const.url.
 */
class RetrofitClient {

    companion object {
        /**
         * Const.url is used when the property is unset. Retrofit rejects a base URL with path
         * segments that does not end in /, and CaptchaManager appends paths to it directly.
         */
        val baseUrl: String = System.getProperty("video.api.url", Const.url)

        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
