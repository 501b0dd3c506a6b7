/*
 * Sealed set of failures raised while resolving a playable URL; each case carries a message and
 * the id of the item that failed, and payment cases split further into rental and bundle offers so
 * a `when` over them can be exhaustive.
 */
package co.cytero.common.data

import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.PlayableId

sealed class LoadUrlException(override val message: String, val playableId: PlayableId) : Exception(message) {
    class Unplayable(message: String, videoId: PlayableId) : LoadUrlException(message, videoId)
    class NetworkError(message: String, videoId: PlayableId) : LoadUrlException(message, videoId)
    class Geoblocked(message: String, videoId: PlayableId) : LoadUrlException(message, videoId)
    class PaymentOptionsNotProvided(message: String, videoId: PlayableId) : LoadUrlException(message, videoId)

    sealed class PaymentRequired(message: String, videoId: PlayableId) : LoadUrlException(message, videoId) {
        class Rental(message: String, videoId: PlayableId) : PaymentRequired(message, videoId)
        /**
         * Lists the bundle and product ids on offer; recommendedBundleId is nullable, so no single
         * bundle has to be suggested.
         */
        class Bundle(
            message: String,
            playableId: PlayableId,
            val recommendedBundleId: BundleId?,
            val bundleIds: List<BundleId>,
            val productIds: List<BundleId>
        ) : PaymentRequired(message, playableId)
    }
}
