/*
 * Turns play-URL API responses for live channels and videos into playable sources or typed load
 * errors. Each provide method fetches a NetworkResult. It sends success bodies to getEpgSource or
 * getVideoSource and failures to handleError. Every result then passes through
 * tryReturnUnplayableOnPaymentError. Payment-required errors carry bundle, product or rental ids,
 * but when user auth is disabled in the app settings they are replaced by a
 * payment-options-not-provided error. Errors built here take their message from the strings
 * injected at construction.
 */
package co.cytero.core.data.video

import co.cytero.common.data.LoadUrlException
import co.cytero.core.api.model.CyteroError
import co.cytero.core.api.model.response.VideoUrlResponse
import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.entity.PlayableId
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.entity.response.Dai
import co.cytero.core.data.network.entity.response.EpgUrlResponse
import co.cytero.core.data.network.entity.response.Stream
import co.cytero.core.data.network.service.PlayUrlApiService
import co.cytero.core.util.DPLog
import co.cytero.videoapp.util.ApplicationSettings
import com.google.gson.Gson
import io.reactivex.Single
import java.net.HttpURLConnection
import java.net.UnknownHostException
import retrofit2.HttpException

internal class PlayUrlContentSourceProvider(
    private val unavailableError: String,
    private val geoBlockingError: String,
    private val paymentError: String,
    private val paymentOptionsNotProvidedError: String,
    private val playUrlApiService: PlayUrlApiService,
    private val appSettings: ApplicationSettings
) : ContentSourceProvider {

    /**
     * A Success with null data throws at the !!, so it surfaces as an error of the returned Single
     * rather than as a Result.Error.
     */
    override fun provideEpgSource(id: EpgChannelId): Single<ContentSourceProvider.Result> {
        return playUrlApiService
            .getEpgUrl(id)
            .map { result ->
                when (result) {
                    is NetworkResult.Success -> getEpgSource(id, result.data!!)
                    is NetworkResult.Error -> handleError(id, result.exception)
                }
            }
            .map(::tryReturnUnplayableOnPaymentError)
    }

    /**
     * This follows the same pipeline as provideEpgSource. Video responses also carry payment, DRM
     * and paid-access details.
     */
    override fun provideVideoSource(id: VideoId): Single<ContentSourceProvider.Result> {
        return playUrlApiService
            .getVideoUrl(id)
            .map { result ->
                when (result) {
                    is NetworkResult.Success -> getVideoSource(id, result.data!!)
                    is NetworkResult.Error -> handleError(id, result.exception)
                }
            }
            .map(::tryReturnUnplayableOnPaymentError)
    }

    private fun getEpgSource(
        id: EpgChannelId,
        response: EpgUrlResponse
    ): ContentSourceProvider.Result {

        // Bundle ids are checked before the type. A response with both bundle ids and a stream URL
        // is therefore still a payment error, and channels never get a recommended bundle or
        // product ids.
        val bundleIds = response.bundleIds
        return if (!bundleIds.isNullOrEmpty()) {
            ContentSourceProvider.Result.Error(
                LoadUrlException.PaymentRequired.Bundle(
                    message = paymentError,
                    playableId = id,
                    recommendedBundleId = null,
                    bundleIds = bundleIds.map(::BundleId),
                    productIds = emptyList()
                )
            )
        } else when (response.type) {
            // The type match is exact and case-sensitive, so any value other than these two
            // constants is unplayable.
            TYPE_STREAM -> getEpgStream(id, response.stream)
            TYPE_DAI -> getEpgDai(id, response.dai)
            else -> ContentSourceProvider.Result.Error(unplayable(id))
        }
    }

    private fun getVideoSource(
        id: VideoId,
        response: VideoUrlResponse,
    ): ContentSourceProvider.Result {

        return when {
            // All three must hold. With isNotCytero set, a present URL still goes to the error
            // branch.
            response.isSuccess && !response.isNotCytero && !response.url.isNullOrEmpty() -> {
                ContentSourceProvider.Result.Success(
                    ContentSource.Url(
                        url = response.url,
                        urlType = response.urlType,
                        paidAccess = response.isPaidAccess,
                        drmConfig = parseDrmConfiguration(response)
                    )
                )
            }
            else -> {
                // Missing id lists count as empty, so a failed response with none of them ends as
                // unplayable.
                val bundleIds = response.bundleIds.orEmpty()
                val productIds = response.productIds.orEmpty()
                val rentalIds = response.rentalIds.orEmpty()

                // Bundles and products take priority over rentals. A response with both bundle ids
                // and rental ids yields a Bundle error, and product ids are wrapped as BundleId
                // too.
                val reason = if (bundleIds.isNotEmpty() || productIds.isNotEmpty()) {
                    LoadUrlException.PaymentRequired.Bundle(
                        message = paymentError,
                        playableId = id,
                        recommendedBundleId = response.recommendedBundleId?.let(::BundleId),
                        bundleIds = bundleIds.map(::BundleId),
                        productIds = productIds.map(::BundleId)
                    )
                } else if (rentalIds.isNotEmpty()) {
                    // Rentals are reported only when both the bundle list and the product list are
                    // empty.
                    LoadUrlException.PaymentRequired.Rental(paymentError, id)
                } else {
                    unplayable(id)
                }

                ContentSourceProvider.Result.Error(reason)
            }
        }
    }

    /**
     * The DRM config is all or nothing. If any of the four fields is null, the source gets no DRM
     * config at all rather than a partial one.
     */
    private fun parseDrmConfiguration(response: VideoUrlResponse): ContentSource.Url.DrmConfig? {
        return when {
            response.drmType == null -> null
            response.licenseUrl == null -> null
            response.authHeaderName == null -> null
            response.authToken == null -> null

            else -> {
                ContentSource.Url.DrmConfig(
                    drmType = response.drmType,
                    licenseUrl = response.licenseUrl,
                    authHeaderName = response.authHeaderName,
                    authToken = response.authToken
                )
            }
        }
    }

    private fun getEpgStream(
        id: EpgChannelId,
        response: Stream?
    ): ContentSourceProvider.Result {
        return when {
            // A stream with an empty URL is treated like a missing stream.
            response == null || response.url.isEmpty() -> ContentSourceProvider.Result.Error(
                unplayable(id)
            )
            else -> ContentSourceProvider.Result.Success(
                ContentSource.Url(
                    url = response.url,
                    urlType = null,
                    paidAccess = false,
                    drmConfig = null
                )
            )
        }
    }

    private fun getEpgDai(
        id: EpgChannelId,
        response: Dai?
    ): ContentSourceProvider.Result {
        return when {
            // Only assetId is checked, and apiKey is passed through as given.
            response == null || response.assetId.isEmpty() -> ContentSourceProvider.Result.Error(
                unplayable(id)
            )
            else -> ContentSourceProvider.Result.Success(
                ContentSource.Dai(
                    assetId = response.assetId,
                    apiKey = response.apiKey
                )
            )
        }
    }

    /**
     * A LoadUrlException is kept as is. HTTP 403 becomes geoblocked only when the body's error
     * code matches. Other HTTP statuses and unknown hosts become network errors, and anything else
     * is unplayable. For example, a 403 whose body has no parsable code gets null from
     * getErrorCode and so ends as a network error.
     */
    private fun handleError(id: PlayableId, exception: Throwable): ContentSourceProvider.Result {

        val reason = when (exception) {
            is LoadUrlException -> exception

            is HttpException -> {
                if (exception.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    // Error code 121 in the body marks geo-blocked content
                    if (getErrorCode(exception) == 121)
                        LoadUrlException.Geoblocked(geoBlockingError, id)
                    else
                        networkError(id)
                } else {
                    networkError(id)
                }
            }

            is UnknownHostException -> networkError(id)

            else -> unplayable(id)
        }

        return ContentSourceProvider.Result.Error(reason)
    }

    /**
     * This runs on every result, so it also rewrites payment errors that came from handleError
     * passing a LoadUrlException through unchanged.
     */
    private fun tryReturnUnplayableOnPaymentError(result: ContentSourceProvider.Result): ContentSourceProvider.Result {
        return when {
            result !is ContentSourceProvider.Result.Error -> result

            // Any PaymentRequired reason collapses into one PaymentOptionsNotProvided error that
            // keeps only the playable id. The bundle, product and rental ids are dropped.
            result.reason is LoadUrlException.PaymentRequired && !appSettings.isUserAuthEnabled ->
                ContentSourceProvider.Result.Error(
                    reason = LoadUrlException.PaymentOptionsNotProvided(
                        message = paymentOptionsNotProvidedError,
                        videoId = result.reason.playableId
                    )
                )

            else -> result
        }
    }

    private fun getErrorCode(exception: HttpException): Int? {

        return try {
            // A null body gives Gson a null string, for which fromJson returns null. Reading code
            // on that null then throws, and the catch below handles it.
            val errorBodyText = exception.response()?.errorBody()?.string()
            val cyteroError = Gson().fromJson(errorBodyText, CyteroError::class.java)
            cyteroError.code
        } catch (e: Throwable) {
            // Parse and read failures are logged and reported as no code, which handleError treats
            // as a plain network error.
            DPLog.e(e)
            null
        }
    }

    private fun networkError(id: PlayableId) = LoadUrlException.NetworkError(unavailableError, id)

    private fun unplayable(id: PlayableId) = LoadUrlException.Unplayable(unavailableError, id)

    private companion object {

        // These values are compared against response.type in getEpgSource, and they differ in
        // letter case.
        private const val TYPE_STREAM = "stream"
        private const val TYPE_DAI = "DAI"
    }
}
