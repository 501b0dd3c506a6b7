package co.cytero.core.platform.service.viewmodel

import android.app.PendingIntent
import android.app.Service
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.ServiceCompat

import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.LocalPlaybackController
import co.cytero.core.data.playback.PlaybackQueueController
import co.cytero.core.platform.BackgroundServiceStarter
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ServiceHolder
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import tv.powr.koptional.rxjava2.filterSome

/**
 * Groups the notification-side View contract and the ViewModel that drives it from the playback
 * queue and the local player.
 */
object PlaybackBackground {

    interface View {

        fun initPlayer(player: Player)

        fun destroy()

        fun setData(video: VideoInfoEntity)

        val onStopPlayer: Observable<Unit>

        /**
         * Holds the last loaded large icon with its URL, plus the latest notification callback and
         * the URL that callback is waiting for.
         */
        private class CacheBitmapCallback {
            var callback: PlayerNotificationManager.BitmapCallback? = null
            var bitmap: Bitmap? = null
            var url: String? = null
            var requestedUrl: String? = null

            // Every finished load is cached, but it is forwarded only when its URL still matches
            // requestedUrl. A load for an earlier video that finishes late therefore never
            // replaces the current artwork, though it can still be served from the cache if that
            // URL is requested again.
            fun onBitmap(bitmap: Bitmap, url: String) {
                this.bitmap = bitmap
                this.url = url
                if (url == requestedUrl) this.callback?.onBitmap(bitmap)
            }
        }

        /**
         * Routes a Glide result into the shared cache, tagged with the URL this particular request
         * was made for.
         */
        private class LargeIconRequestListener(
            private val callback: CacheBitmapCallback,
            private val url: String
        ) : RequestListener<Bitmap> {
            /**
             * Returning true marks the failure as handled, so the cache and callback stay
             * untouched and the notification simply has no large icon.
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ) = true

            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The bitmap reaches the notification only through the cache callback; returning
                // true stops Glide from also handing it to the submitted target.
                callback.onBitmap(resource, url)
                return true
            }
        }

        class Impl(
            private val service: Service,
            private val pendingIntent: PendingIntent?
        ) : View {

            private val MEDIA_SESSION_TAG = "MEDIA_SESSION_TAG"

            private val playerNotificationManager: PlayerNotificationManager
            private val mediaSessionCompat: MediaSessionCompat
            private val mediaSessionConnector: MediaSessionConnector

            /**
             * The ViewModel subscribes to this in its own init, right after initPlayer, so stops
             * requested from the notification after that point reach it.
             */
            override val onStopPlayer = PublishSubject.create<Unit>()
            private var video: VideoInfoEntity? = null
            /**
             * This is 160dp converted to pixels for this service's display, and it is the width
             * the thumbnail URL is requested at.
             */
            private val largeIconWidth = ViewUtils.dpToPx(160, service)

            init {
                playerNotificationManager = PlayerNotificationManager.Builder(service, 8267, "NOTIFICATION_CHANNEL")
                    .setChannelNameResourceId(R.string.background_playback)
                    .setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {

                        // Shared across every getCurrentLargeIcon call made by this adapter, so it
                        // lives as long as the notification manager.
                        private val cacheBitmapCallback = CacheBitmapCallback()

                        // Returns a cached bitmap synchronously when its URL matches; otherwise it
                        // starts an async load and returns null. Example: with A's icon cached,
                        // setData(B) makes the URL differ, so B is loaded and null is returned; if
                        // A's older load finishes afterwards, requestedUrl is B, so A's bitmap is
                        // only cached.
                        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
                            val url = getImageUrl()
                            if (cacheBitmapCallback.url == url && cacheBitmapCallback.bitmap != null) {
                                return cacheBitmapCallback.bitmap
                            }
                            // A video with no thumbnail, or no video yet, gets no icon and starts
                            // no load.
                            if (url == null) return null
                            // Only the most recent notification callback is kept, so a load that
                            // finishes later delivers its bitmap to that one if its URL matches.
                            cacheBitmapCallback.callback = callback
                            cacheBitmapCallback.requestedUrl = url
                            Glide.with(service)
                                .asBitmap()
                                .load(url)
                                .addListener(LargeIconRequestListener(cacheBitmapCallback, url))
                                .submit()
                            return null
                        }

                        // The video is read at call time, so the URL always follows the latest
                        // setData.
                        private fun getImageUrl(): String? =
                            video?.thumbnail?.getUrl(this@Impl.largeIconWidth)

                        override fun getCurrentContentText(player: Player): String? {
                            return video?.title
                        }

                        // The title callback must return non-null, so a missing video yields an
                        // empty string, while the content text may be null.
                        override fun getCurrentContentTitle(player: Player): String {
                            return video?.title ?: ""
                        }

                        override fun createCurrentContentIntent(player: Player): PendingIntent? {
                            return pendingIntent
                        }
                    })
                    .setNotificationListener(object : PlayerNotificationManager.NotificationListener {

                        override fun onNotificationCancelled(
                            notificationId: Int,
                            dismissedByUser: Boolean
                        ) {
                            // Only leaves the foreground state and removes the notification; the
                            // service itself is stopped in destroy.
                            ServiceCompat.stopForeground(service, Service.STOP_FOREGROUND_REMOVE)
                        }
                    })
                    .setSmallIconResourceId(R.drawable.pw_notification)
                    .build()
                    .apply {
                        // Only play/pause is shown; next and previous are hidden.
                        setSmallIcon(R.drawable.pw_notification)
                        setUseNextAction(false)
                        setUsePreviousAction(false)
                        setUsePlayPauseActions(true)
                    }

                mediaSessionCompat = MediaSessionCompat(service, MEDIA_SESSION_TAG)
                // Passing the session token links the notification to this media session.
                playerNotificationManager.setMediaSessionToken(mediaSessionCompat.sessionToken)

                mediaSessionConnector = MediaSessionConnector(mediaSessionCompat)

            }

            override fun initPlayer(player: Player) {
                // The notification's stop action emits onStopPlayer before delegating the stop.
                // The session connector receives the unwrapped player, so stop calls arriving
                // through the session bypass this override.
                val audioControlPlayer = object : ForwardingPlayer(player) {
                    override fun stop() {
                        onStopPlayer.onNext(Unit)
                        super.stop()
                    }
                }

                mediaSessionCompat.isActive = true
                playerNotificationManager.setPlayer(audioControlPlayer)
                mediaSessionConnector.setPlayer(player)
            }

            /**
             * Deactivates and releases the session, detaches the player from both the connector
             * and the notification, then removes the foreground notification and stops the
             * service.
             */
            override fun destroy() {
                mediaSessionCompat.isActive = false
                mediaSessionCompat.release()
                mediaSessionConnector.setPlayer(null)
                playerNotificationManager.setPlayer(null)
                ServiceCompat.stopForeground(service, Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
            }

            override fun setData(video: VideoInfoEntity) {
                // Only stores the video, without asking the notification to refresh; the adapter
                // reads it the next time the manager queries the title, text or icon.
                this.video = video
            }

        }

    }

    /**
     * Being Disposable, disposing this ends the view's session and the subscriptions it
     * registered.
     */
    interface ViewModel : Disposable {

        class Impl(
            serviceHolder: ServiceHolder,
            queueController: PlaybackQueueController,
            localPlaybackController: LocalPlaybackController,
            backgroundServiceStarter: BackgroundServiceStarter,
            private val view: co.cytero.core.platform.service.viewmodel.PlaybackBackground.View
        ) : BaseViewModel(), co.cytero.core.platform.service.viewmodel.PlaybackBackground.ViewModel {
            init {
                // Registered first, so disposing the view model tears down the view: session,
                // notification and the service itself.
                plusAssign(Observables.doOnDispose {
                    view.destroy()
                })

                // The view's player is set up before the observers below are registered.
                view.initPlayer(localPlaybackController.player.player)

                // filterSome drops empty values, so when there is no current video the view keeps
                // showing the last one it was given.
                plusAssign(queueController.currentVideo
                    .filterSome()
                    .map { it.video }
                    .subscribeNoErrors(view::setData))

                // stop all videos when the player is stopped or the task is removed
                val onServiceDestroy = Observable.merge<Unit>(
                    view.onStopPlayer,
                    serviceHolder.taskRemoved
                )

                plusAssign(onServiceDestroy.subscribeNoErrors {
                    queueController.stopAllVideos()
                })
            }
        }
    }

}
