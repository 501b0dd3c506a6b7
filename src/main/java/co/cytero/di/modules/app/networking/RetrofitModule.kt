/*
 * Builds the single app-wide Retrofit instance behind the injected API interfaces. It points at
 * CoreApplication.config.endpoint and runs over the OkHttpClient from HttpModule. It parses with a
 * Gson converter built from GsonModule's Gson. Its call adapter returns RxJava 2 types that
 * subscribe on a fixed pool of eight threads.
 */
package co.cytero.di.modules.app.networking

import co.cytero.core.CoreApplication
import co.cytero.di.modules.app.networking.http.HttpModule
import co.cytero.di.modules.app.networking.json.GsonModule
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Module for providing the shared [Retrofit] instance and its factories
 */
@Module(includes = [GsonModule::class, HttpModule::class])
object RetrofitModule {

    /**
     * Provides the [Retrofit] instance bound to the configured endpoint.
     *
     * @param httpClient The [OkHttpClient] used by your API calls.
     * @return A [Retrofit] instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideRetrofit(
        httpClient: OkHttpClient,
        converterFactory: Converter.Factory,
        callAdapterFactory: CallAdapter.Factory
    ): Retrofit {
        // The endpoint is read only on first creation of this singleton, and Retrofit's baseUrl
        // throws if the URL path does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(CoreApplication.config.endpoint)
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .build()
    }

    /**
     * Unscoped, so each request makes a new factory, but the singleton Retrofit above asks for it
     * only once.
     */
    @Provides
    @JvmStatic
    fun provideConverterFactory(gson: Gson): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun provideCallAdapterFactory(): CallAdapter.Factory {
        // With createWithScheduler every Retrofit call subscribes on this pool, so at most eight
        // requests from this adapter block at once.
        return RxJava2CallAdapterFactory.createWithScheduler(Schedulers.from(Executors.newFixedThreadPool(8)))
    }
}
