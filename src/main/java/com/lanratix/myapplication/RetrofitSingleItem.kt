/*
 * Holds one Retrofit instance for the whole process, created when the companion is first used. It
 * uses Gson for bodies and RxJava 2 call adapters, so service methods can return Observables, and
 * every call shares one OkHttp client with 15-second limits.
 */
package com.lanratix.myapplication

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitSingleItem {

    companion object {

        private var client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS) //设置连接超时时间
            .readTimeout(15, TimeUnit.SECONDS) //设置读取超时时间
            .writeTimeout(15, TimeUnit.SECONDS) //设置写入超时时间
            .build()

        private val retrofit =  Retrofit.Builder()
            .baseUrl(System.getProperty("tools.api.url", "https://v.api.aa1.cn/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val item: Retrofit
            get() {
                return retrofit
            }
    }
}
