package co.cytero.core.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Response

/**
 * Adds the device's AppsFlyer id to every request, so the server can join its attribution data. An
 * empty id (AppsFlyer off) adds no header.
 */
class AppsFlyerHeaderRequestInterceptor(private val appsFlyerUID: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val request = chain.request()
        if (appsFlyerUID.isEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .removeHeader(HEADER_APPSFLYER_ID)
                .addHeader(HEADER_APPSFLYER_ID, appsFlyerUID)
                .build()
        )
    }

    private companion object {
        private const val HEADER_APPSFLYER_ID = "appsflyer-id"
    }
}
