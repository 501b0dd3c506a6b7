package co.cytero.di.modules.app.networking.api

import co.cytero.core.CoreApplication
import co.cytero.core.api.LogInterceptor
import co.cytero.core.api.model.Thumbnail
import co.cytero.core.data.network.api.AnalyticsApi
import co.cytero.core.data.network.api.AuthApi
import co.cytero.core.data.network.api.ChatBannedApi
import co.cytero.core.data.network.api.MomentsApi
import co.cytero.core.data.network.api.PlayUrlApi
import co.cytero.core.data.network.api.SearchApi
import co.cytero.core.data.network.api.WatchLaterApi
import co.cytero.di.modules.app.networking.RetrofitModule
import co.cytero.videoapp.api.CyteroApi
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.powr.log.networklog.NetworkLog
import tv.powr.log.networklog.NetworkLogMessageFormatter

@Module(includes = [RetrofitModule::class])
object ApiModule {
    /**
     * This lazy converter is shared by every createApi call, so those APIs parse JSON with Moshi,
     * not with the Gson converter of the shared Retrofit.
     */
    private val retrofitConverter : MoshiConverterFactory by lazy { MoshiConverterFactory.create(Moshi.Builder().add(Thumbnail.Scalable.Adapter).build()) }
    /**
     * Unlike the shared factory, this adapter has no scheduler, so these calls run on whatever
     * thread subscribes to them.
     */
    private val retrofitCallAdapter : RxJava2CallAdapterFactory by lazy { RxJava2CallAdapterFactory.create() }

    /**
     * Provides the [CyteroApi] api service.
     *
     * @param retrofit The [Retrofit] instance used by your API calls.
     * @return A [CyteroApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideCyteroApi(retrofit: Retrofit): CyteroApi {
        return retrofit.create(CyteroApi::class.java)
    }

    /**
     * Provides the [AuthApi] api service.
     *
     * @param retrofit The [Retrofit] instance used by your API calls.
     * @return A [AuthApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthApi(retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

    /**
     * Provides the [PlayUrlApi] api service.
     *
     * @param retrofit The [Retrofit] instance used by your API calls.
     * @return A [PlayUrlApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun providePlayUrlApi(retrofit: Retrofit): PlayUrlApi {
        return retrofit.create(PlayUrlApi::class.java)
    }

    /**
     * Provides the [ChatBannedApi] api service.
     *
     * @param retrofit The [Retrofit] instance used by your API calls.
     * @return A [ChatBannedApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideChatBannedApi(retrofit: Retrofit): ChatBannedApi {
        return retrofit.create(ChatBannedApi::class.java)
    }

    /**
     * Provides the [AnalyticsApi] api service.
     *
     * @param httpClient The [OkHttpClient] parent instance.
     * @return A [AnalyticsApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAnalyticsApi(httpClient: OkHttpClient): AnalyticsApi =
        createApi(
            CoreApplication.config.endpoint,
            httpClient,
            httpClient.interceptors
        )

    /**
     * Provides the [SearchApi] api service.
     *
     * @param httpClient The [OkHttpClient] parent instance.
     * @return A [SearchApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideSearchApi(httpClient: OkHttpClient): SearchApi =
        createApi(
            CoreApplication.config.searchBaseUrl,
            httpClient,
            emptyList()
        )

    /**
     * Provides the [WatchLaterApi] api service.
     *
     * @param retrofit The [Retrofit] instance used by your API calls.
     * @return A [WatchLaterApi] service instance.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideWatchLaterApi(retrofit: Retrofit): WatchLaterApi {
        return retrofit.create(WatchLaterApi::class.java)
    }

    /**
     * Provides the [MomentsApi] api service.
     *
     * @param httpClient The [OkHttpClient] parent instance.
     * @return A [MomentsApi] service instance.
     */
    @Provides
    @JvmStatic
    fun provideMomentsApi(
        httpClient: OkHttpClient
    ): MomentsApi = createApi(
        CoreApplication.config.endpoint,
        httpClient,
        emptyList()
    )

    /**
     * Each call builds a separate Retrofit for one API type, with its own base URL and interceptor
     * list. Analytics keeps the parent client's interceptors, while Search and Moments get none.
     * MomentsApi is unscoped, so every injection builds a new Retrofit and client.
     */
    private inline fun <reified T> createApi(
        endpoint : String,
        httpClient: OkHttpClient,
        interceptors: List<Interceptor>
    ): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(endpoint)
            .callFactory(clone(httpClient, interceptors))
            .addConverterFactory(retrofitConverter)
            .addCallAdapterFactory(retrofitCallAdapter)
            .build()

        return retrofit.create(T::class.java)
    }

    /**
     * newBuilder shares the parent's connection pool and dispatcher. Only the application
     * interceptors are replaced; network interceptors stay as they are in the parent.
     */
    private fun clone(httpClient: OkHttpClient, interceptors : List<Interceptor>): OkHttpClient {
        val clientBuilder = httpClient.newBuilder()

        clientBuilder.interceptors().apply {
            // The builder starts with the parent's interceptors. Without the clear, passing
            // httpClient.interceptors() (as Analytics does) would run each interceptor twice.
            clear()
            addAll(interceptors)
        }
        return clientBuilder.build()
    }
    private fun provideLoggingInterceptor(): Interceptor =
        LogInterceptor(
            NetworkLog
                .Impl(NetworkLogMessageFormatter.Impl(NetworkLogMessageFormatter.LogLevel.Basic))
    )
}
