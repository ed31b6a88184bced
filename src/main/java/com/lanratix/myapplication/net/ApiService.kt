/*
 * Declares the video server's Retrofit endpoints, each an RxJava Observable that emits the
 * Gson-parsed answer. Reads of home, catalogue, search, details, history and favourites send GET
 * query parameters, and writes send form-encoded POST fields. The paths are relative, resolved
 * against the base URL of the Retrofit that creates this interface, such as RetrofitClient's.
 * Account calls take appid and secret in place of ver and key, and they answer a TUModel.
 */
package com.lanratix.myapplication.net

import com.lanratix.myapplication.model.HomeInfoModel
import com.lanratix.myapplication.model.Netcode
import com.lanratix.myapplication.model.OneHistoryBean
import com.lanratix.myapplication.model.TUModel
import com.lanratix.myapplication.model.TypeVideoListModel
import com.lanratix.myapplication.model.TypelistModel
import com.lanratix.myapplication.model.VinfoBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every endpoint of the video server. ver and key are the app's version and key; ucode is the
 * logged-in user's code.
 */
interface ApiService {

    @GET("api/home")
    fun getHomeInfo(@Query("ver") ver: String, @Query("key") key: String): Observable<HomeInfoModel>

    @GET("api/typelist")
    fun getTypeList(): Observable<TypelistModel>

    /**
     * The caller passes all five filters plus paging on every call. page and size are Ints here
     * but Strings in the history and favourite lists; both become the same query text.
     */
    @GET("api/typevideos")
    fun getTypeVideoList(
        @Query("ver") ver: String, @Query("key") key: String, @Query("type") type: String,
        @Query("plot") plot: String, @Query("state") state: String, @Query("time") time: String,
        @Query("year") year: String, @Query("page") page: Int, @Query("size") size: Int
    ): Observable<TypeVideoListModel>

    /**
     * Retrofit percent-encodes wd, so spaces and non-ASCII keywords reach the server intact.
     */
    @GET("api/search")
    fun searchVideos(
        @Query("ver") ver: String, @Query("key") key: String, @Query("wd") keyword: String,
        @Query("page") page: Int, @Query("size") size: Int
    ): Observable<TypeVideoListModel>

    @GET("api/video")
    fun getVideoInfo(@Query("ver") ver: String, @Query("key") key: String, @Query("vid") vid: String): Observable<VinfoBean>

    /**
     * Unlike the other writes, this one sends no key and no ucode, only ver, type, vid and
     * content.
     */
    @FormUrlEncoded
    @POST("api/comment")
    fun postComment(
        @Field("ver") ver: String, @Field("type") type: String, @Field("vid") vid: String,
        @Field("content") content: String
    ): Observable<Netcode>

    @GET("api/history/one")
    fun getHistory(
        @Query("ver") ver: String, @Query("key") key: String, @Query("ucode") ucode: String,
        @Query("vid") vid: String
    ): Observable<OneHistoryBean>

    @GET("api/history")
    fun getHistoryList(
        @Query("ver") ver: String, @Query("key") key: String, @Query("ucode") ucode: String,
        @Query("page") page: String, @Query("size") size: String
    ): Observable<TypeVideoListModel>

    /**
     * Both delete calls send all ids in one string field, so removing several items takes a single
     * request.
     */
    @FormUrlEncoded
    @POST("api/history/delete")
    fun deleteHistory(
        @Field("ver") ver: String, @Field("key") key: String, @Field("ucode") ucode: String,
        @Field("ids") ids: String
    ): Observable<Netcode>

    @GET("api/fav")
    fun getFavoriteList(
        @Query("ver") ver: String, @Query("key") key: String, @Query("ucode") ucode: String,
        @Query("page") page: String, @Query("size") size: String
    ): Observable<TypeVideoListModel>

    @FormUrlEncoded
    @POST("api/fav/add")
    fun addFavorite(
        @Field("ver") ver: String, @Field("key") key: String, @Field("ucode") ucode: String,
        @Field("vid") vid: String, @Field("name") name: String, @Field("pic") pic: String
    ): Observable<Netcode>

    @FormUrlEncoded
    @POST("api/fav/delete")
    fun deleteFavorites(
        @Field("ver") ver: String, @Field("key") key: String, @Field("ucode") ucode: String,
        @Field("ids") ids: String
    ): Observable<Netcode>

    /**
     * login and register send the same four fields and both answer a TUModel; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("api/login")
    fun login(
        @Field("appid") appid: String, @Field("secret") secret: String, @Field("email") email: String,
        @Field("password") password: String
    ): Observable<TUModel>

    @FormUrlEncoded
    @POST("api/register")
    fun register(
        @Field("appid") appid: String, @Field("secret") secret: String, @Field("email") email: String,
        @Field("password") password: String
    ): Observable<TUModel>
}
