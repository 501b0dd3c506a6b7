/*
 * Defines a closed set of analytics events as immutable values, covering account, purchase, EPG
 * channel and video events. Every Video subtype carries a shared VideoInfo, and playback lifecycle
 * events are grouped under Playback, so a when over Event, Video or Playback can be exhaustive
 * without an else branch.
 */
package co.cytero.core.analytics.core

sealed class Event {

    data class SignUp(
        val userId: String,
    ) : Event()

    data class Login(
        val userId: String,
    ) : Event()

    /**
     * An object because it carries no data, so every Logout is the same instance.
     */
    object Logout : Event()

    object UserSessionAutomaticallyRestored : Event()

    /**
     * Has the same fields as PurchaseSuccess, so the two are told apart only by type; only
     * paymentPlan may be null.
     */
    data class PurchaseInitiated(
        val bundleId: String,
        val paymentPlan: String?,
        val currency: String,
        val price: Double,
    ) : Event()

    data class PurchaseSuccess(
        val bundleId: String,
        val paymentPlan: String?,
        val currency: String,
        val price: Double,
    ) : Event()

    data class EpgChannelWatched(
        val channelId: String,
        val channelName: String,
        val duration: Long,
    ) : Event()

    data class EpgChannelSkipped(
        val channelId: String,
        val channelName: String,
    ) : Event()

    sealed class Video: Event() {

        /**
         * Abstract so each subtype must supply it, letting callers read videoInfo from any Video
         * without matching the subtype.
         */
        abstract val videoInfo: VideoInfo

        data class Share(
            override val videoInfo: VideoInfo,
            val contentId: String?,
            val type: Type,
        ): Video() {

            enum class Type(
                val value: String,
            ) {
                GIF(value = "gif"),
                MOMENT(value = "moment"),
                VIDEO(value = "video"),
            }
        }

        data class VideoWatched(
            override val videoInfo: VideoInfo,
            val duration: Long,
            val contentProgress: Long,
            val contentDuration: Long,
        ): Video()

        data class LiveEventWatched(
            override val videoInfo: VideoInfo,
            val duration: Long,
        ): Video()

        /**
         * Adds no fields of its own and only groups lifecycle events for matching.
         */
        sealed class Playback(

        ): Video() {

            data class Loaded(
                override val videoInfo: VideoInfo,
                val preparing: Long,
            ): Playback()

            data class EightyPercent(
                override val videoInfo: VideoInfo,
            ): Playback()

            data class Skipped(
                override val videoInfo: VideoInfo,
            ): Playback()

            data class Ended(
                override val videoInfo: VideoInfo,
            ): Playback()

            data class Failed(
                override val videoInfo: VideoInfo,
                val reason: Int,
            ): Playback()

            data class AdPlayingStarted(
                override val videoInfo: VideoInfo,
            ): Playback()

            data class AdLoaded(
                override val videoInfo: VideoInfo,
            ): Playback()
        }

        /**
         * As a data class, two VideoInfo values with the same four strings compare equal.
         */
        data class VideoInfo(
            val videoGroupId: String,
            val videoGroupName: String,
            val videoItemId: String,
            val videoItemTitle: String,
        )
    }
}
