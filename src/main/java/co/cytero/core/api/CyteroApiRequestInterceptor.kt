/*
 * Rewrites every outgoing OkHttp request before passing it down the chain. It appends the site and
 * source query parameters and sets the app-version header from constructor values. The response
 * comes back unchanged.
 */
package co.cytero.core.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Response

class CyteroApiRequestInterceptor(
    private val microsite: String,
    private val source: String,
    private val applicationVersion: String
) : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val request = chain.request()

        val url = request.url.newBuilder()
            .addQueryParameter(QUERY_PARAM_SITE, microsite)
            .addQueryParameter(QUERY_PARAM_SOURCE, source)
            .build()


        // Removing the header before adding it leaves exactly one app-version value, even if one
        // was already set, because addHeader alone would append a second.
        val response = chain.proceed(
            request.newBuilder()
                .url(url)
                .removeHeader(HEADER_APPLICATION_VERSION)
                .addHeader(HEADER_APPLICATION_VERSION, applicationVersion)
                .build()
        )

        return response
    }


    private companion object {
        private const val QUERY_PARAM_SITE = "__site"
        private const val QUERY_PARAM_SOURCE = "__source"
        private const val HEADER_APPLICATION_VERSION = "app-version"
    }
}
