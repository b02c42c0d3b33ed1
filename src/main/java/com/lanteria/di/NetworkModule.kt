/*
 * Builds the app-wide network stack for Hilt as a chain: the OkHttpClient feeds Retrofit, which in
 * turn generates the HoppieApiService implementation. Each provider is a singleton, so one client
 * and one Retrofit are shared by every injected service.
 */
package com.lanteria.di

import com.lanteria.data.api.HoppieApiService
import com.lanteria.data.api.ScalarConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Retrofit requires a base URL ending in "/", and relative endpoint paths resolve against this
     * directory. The JVM system property `hoppie.url`, when set, replaces it.
     */
    private const val BASE_URL = "https://www.hoppie.nl/acars/system/"

    /**
     * Connect, read and write each get 15 seconds; a stalled call then fails with an IOException.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    // BASIC logs only request lines and response codes, not headers or bodies.
                    level = HttpLoggingInterceptor.Level.BASIC
                }
            )
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("hoppie.url") ?: BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(ScalarConverterFactory())
            .build()

    @Provides
    @Singleton
    fun provideHoppieApiService(retrofit: Retrofit): HoppieApiService =
        retrofit.create(HoppieApiService::class.java)
}
