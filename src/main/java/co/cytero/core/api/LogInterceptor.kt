/*
 * Logs each request before it proceeds and its response afterwards. If proceeding throws, it logs
 * the request with the error and rethrows, so the caller still sees the failure.
 */
package co.cytero.core.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Response
import tv.powr.log.networklog.NetworkLog

class LogInterceptor(private val log: NetworkLog) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val request = chain.request()
        log.logRequest(request)
        try {
            val response = chain.proceed(request)
            log.logResponse(response)
            return response
        } catch (e: Exception) {
            log.logRequestError(request, e)
            throw e
        }
    }
}
