/*
 * Declares three GET endpoints, each returned as an RxJava Observable so that callers choose
 * threads and subscribe themselves. The paths start with a slash, so Retrofit resolves them
 * against the host of the base URL and drops any path part of it.
 */
package com.lanratix.myapplication

import com.lanratix.myapplication.model.AqingModel
import com.lanratix.myapplication.model.CyModel
import com.lanratix.myapplication.model.TUModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface HinfoServer {

    @GET("/api/api-sqdw/go.php")
    fun getHomeinfo01(@Query("ip")ip:String) : Observable<TUModel>

    @GET("/api/api-chengyu/index.php")
    fun querycy(@Query("msg")cy:String) : Observable<CyModel>

    @GET("/api/api-wenan-aiqing/index.php?type=json")
    fun aqwenan(@Query("type")type:String) : Observable<AqingModel>
}
