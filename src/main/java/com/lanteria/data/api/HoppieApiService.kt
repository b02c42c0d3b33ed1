package com.lanteria.data.api

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Every call is a GET on connect.html with query parameters; the reply is the plain-text body.
 * poll and ping go to SERVER with an empty packet.
 */
interface HoppieApiService {

    @GET("connect.html")
    suspend fun poll(
        @Query("logon") logon: String,
        @Query("from") from: String,
        @Query("to") to: String = "SERVER",
        @Query("type") type: String = "poll",
        @Query("packet") packet: String = "",
    ): String

    @GET("connect.html")
    suspend fun ping(
        @Query("logon") logon: String,
        @Query("from") from: String,
        @Query("to") to: String = "SERVER",
        @Query("type") type: String = "ping",
        @Query("packet") packet: String = "",
    ): String

    @GET("connect.html")
    suspend fun connect(
        @Query("logon") logon: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("type") type: String,
        @Query("packet") packet: String,
    ): String
}
