/*
 * Builds the app's shared OkHttpClient for Dagger from a cookie store and two request
 * interceptors. provideOkHttpClient is the one @Provides function here, and it calls the private
 * helpers when the singleton is first built. The microsite, source, version name and AppsFlyer ID
 * are passed into the interceptors at that moment and are not read again for later requests.
 */
package co.cytero.di.modules.app.networking.http

import android.content.Context

import co.cytero.core.CoreApplication
import co.cytero.core.api.AppsFlyerHeaderRequestInterceptor
import co.cytero.core.api.LogInterceptor
import co.cytero.core.api.CyteroApiRequestInterceptor
import co.cytero.core.util.AppUtil
import co.cytero.videoapp.util.AppSettings

import com.appsflyer.AppsFlyerLib

import dagger.Module
import dagger.Provides

import java.net.CookieManager
import java.net.CookiePolicy

import javax.inject.Singleton

import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

import tv.powr.log.networklog.NetworkLog
import tv.powr.log.networklog.NetworkLogMessageFormatter

@Module
object HttpModule {

    @JvmStatic
    @Singleton
    @Provides
    fun provideOkHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder().apply {
            cookieJar(provideCookieJar())
            // OkHttp runs application interceptors in the order they are added, so the API request
            // interceptor handles each request before the AppsFlyer one does.
            addInterceptor(provideApiRequestInterceptor(context))
            addInterceptor(provideAppsFlyerInterceptor(context))
        }.build()
    }

    private fun provideCookieJar(): CookieJar {
        // Passing null gives the manager its default in-memory cookie store, so cookies last only
        // while the process runs. ACCEPT_ORIGINAL_SERVER rejects cookies whose domain does not
        // match the host that sent them.
        val cookieManager = CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        return JavaNetCookieJar(cookieManager)
    }

    private fun provideApiRequestInterceptor(context: Context): Interceptor {
        val source = AppUtil.getSource(context)
        return CyteroApiRequestInterceptor(
            microsite = AppSettings.getMicrosite(),
            source = source,
            applicationVersion = CoreApplication.config.versionName
        )
    }

    private fun provideAppsFlyerInterceptor(context: Context): Interceptor {
        // If AppsFlyer analytics is off, or the SDK returns no ID, the interceptor gets an empty
        // string rather than null.
        val appsFlyerUID = if (CoreApplication.config.hasAppsflyerAnalytics) {
            AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
        } else {
            ""
        }

        return AppsFlyerHeaderRequestInterceptor(appsFlyerUID)
    }

    private fun provideLoggingInterceptor(): Interceptor {
        return LogInterceptor(
            log = NetworkLog.Impl(
                messageFormatter = NetworkLogMessageFormatter.Impl(
                    logLevel = NetworkLogMessageFormatter.LogLevel.Basic
                )
            )
        )
    }
}
