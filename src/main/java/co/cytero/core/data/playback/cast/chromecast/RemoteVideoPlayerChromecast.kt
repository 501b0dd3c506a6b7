/*
 * Adapts a Cast RemoteMediaClient to the RemoteVideoPlayer interface. Receiver state callbacks
 * become Status values on a BehaviorSubject, and position updates become a shared progress stream.
 * startPlayVideo builds a MediaInfo from a URL source, title, thumbnail, stream type and optional
 * content type. It also adds a custom-data JSON carrying VMAP ads and Widevine DRM settings, then
 * loads the media with autoplay from the given position. Pause, resume, seek and stop forward to
 * the client and only log the asynchronous result, while equality follows the wrapped client.
 */
package co.cytero.core.data.playback.cast.chromecast

import android.net.Uri
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.PlaybackController
import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.playback.player.RemoteVideoPlayer
import co.cytero.core.data.playback.player.RemoteVideoPlayer.Status
import co.cytero.core.data.video.ContentSource
import co.cytero.core.util.DPLog
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.images.WebImage
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject

class RemoteVideoPlayerChromecast(private val remoteMediaClient: RemoteMediaClient) :
    RemoteVideoPlayer {

    /**
     * New subscribers get the latest status replayed; nothing is emitted until the first
     * onStatusUpdated callback arrives.
     */
    override val status: BehaviorSubject<Status> = BehaviorSubject.create()
    /**
     * share() keeps a single upstream subscription, so only one progress listener is registered
     * however many subscribers there are; once all leave, the next subscriber registers a fresh
     * one.
     */
    override val progress: Observable<PlaybackController.Progress> = Observable.create<PlaybackController.Progress> { emitter ->
        val listener = RemoteMediaClient.ProgressListener { progressMs: Long, durationMs: Long ->
            emitter.onNext(PlaybackController.Progress(progressMs, durationMs))
        }

        remoteMediaClient.addProgressListener(
            listener,
            PROGRESS_UPDATE_INTERVAL_MILLIS
        )

        // Disposing the last subscriber removes the listener, so the client stops calling into a
        // dead emitter.
        emitter.setCancellable { remoteMediaClient.removeProgressListener(listener) }
    }.share()

    init {
        // This callback is registered once per instance and is never unregistered in this class.
        remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                super.onStatusUpdated()
                when (remoteMediaClient.playerState) {
                    MediaStatus.PLAYER_STATE_PLAYING -> {
                        status.onNext(Status.Playing)
                    }
                    MediaStatus.PLAYER_STATE_PAUSED -> {
                        status.onNext(Status.Paused)
                    }
                    MediaStatus.PLAYER_STATE_IDLE -> {
                        // An idle state with a known reason first emits Finished(true) for a
                        // natural end, or Finished(false) for an error, interruption or cancel,
                        // and then Idle; any other reason emits Idle alone.
                        when (remoteMediaClient.idleReason) {
                            MediaStatus.IDLE_REASON_FINISHED -> status.onNext(Status.Finished(true))

                            MediaStatus.IDLE_REASON_ERROR,
                            MediaStatus.IDLE_REASON_INTERRUPTED,
                            MediaStatus.IDLE_REASON_CANCELED -> status.onNext(Status.Finished(false))
                        }
                        status.onNext(Status.Idle)
                    }
                    MediaStatus.PLAYER_STATE_BUFFERING,
                    MediaStatus.PLAYER_STATE_LOADING -> {
                        status.onNext(Status.Buffering)
                    }

                    else -> status.onNext(Status.Unknown)
                }
            }
        })
    }

    override fun startPlayVideo(data: PlaybackController.VideoViewData, position: Long) {
        // Only URL sources can be loaded on the receiver
        if (data.source !is ContentSource.Url) {
            return
        }
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, data.playingVideoEntity.video.title)
            // The image is added only when a thumbnail exists and yields a URL.
            data.playingVideoEntity.video.thumbnail?.getUrl(500)?.let { url ->
                addImage(WebImage(Uri.parse(url)))
            }
        }

        // The guard above smart-casts data.source to ContentSource.Url, which is what makes url
        // reachable here.
        val mediaBuilder = MediaInfo.Builder(data.source.url)
            .setStreamType(
                when (data.playingVideoEntity) {
                    is PlayingVideoEntity.LiveEvent -> MediaInfo.STREAM_TYPE_LIVE
                    else -> MediaInfo.STREAM_TYPE_BUFFERED
                }
            )

        // This object holds all of the custom data: ad keys and DRM keys go into it together, and
        // it is sent even when empty.
        val vmapJson = JSONObject()
        // At most one of the two VMAP keys is set; without ads, neither is set.
        when (val ads = data.ads) {
            is VmapAds.Url -> {
                vmapJson.put(VMAP_URL_KEY, ads.url)
            }
            is VmapAds.Xml -> {
                vmapJson.put(VMAP_XML_KEY, ads.xml)
            }
            null -> Unit
        }

        data.source.drmConfig?.let { drmConfig ->
            if (drmConfig.drmType.equals("widevine", true)) {
                vmapJson.put(DRM_LICENSE_URL, drmConfig.licenseUrl)
                // put returns the same JSONObject, so headers is a one-entry object that maps the
                // auth header name to the token.
                val headers = JSONObject().let {
                    it.put(drmConfig.authHeaderName, drmConfig.authToken)
                }
                vmapJson.put(DRM_LICENSE_REQUEST_HEADERS, headers)
            }
        }

        mediaBuilder.setCustomData(vmapJson)
            .setMetadata(movieMetadata)

        // The content type is set only when the source knows it.
        data.source.urlType?.let { mimeType ->
            mediaBuilder.setContentType(mimeType)
        }

        val mediaInfo = mediaBuilder.build()

        remoteMediaClient.load(
            MediaLoadRequestData.Builder()
                .setAutoplay(true)
                .setCurrentTime(position)
                .setMediaInfo(mediaInfo)
                .build()
        ).setResultCallback { result ->
            log(result, "load")
        }
    }

    override fun pause() {
        // Results are only logged; a failure does not touch status, which follows receiver
        // callbacks alone.
        remoteMediaClient.pause().setResultCallback { result ->
            log(result, "pause")
        }
    }

    override fun resume() {
        remoteMediaClient.play().setResultCallback { result ->
            log(result, "resume")
        }
    }

    override fun seekTo(position: Long) {
        remoteMediaClient.seek(
            MediaSeekOptions.Builder()
                .setPosition(position)
                .build()
        ).setResultCallback { result ->
            log(result, "seek to")
        }
    }

    override fun stop() {
        // While the receiver is idle, no stop request is sent.
        if (remoteMediaClient.playerState != MediaStatus.PLAYER_STATE_IDLE) {
            remoteMediaClient.stop().setResultCallback { result ->
                log(result, "stop")
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an instance never equals a subclass instance.
        if (other?.javaClass != javaClass) return false

        return remoteMediaClient == (other as? RemoteVideoPlayerChromecast)?.remoteMediaClient
    }

    /**
     * Hashing the client keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return remoteMediaClient.hashCode()
    }

    private companion object {
        @Deprecated("")
        private const val VMAP_XML_KEY = "vmapString"
        @Deprecated("")
        private const val VMAP_URL_KEY = "vmapURL"
        @Deprecated("")
        private const val DRM_LICENSE_URL = "drmLicenseUrl"
        @Deprecated("")
        private const val DRM_LICENSE_REQUEST_HEADERS = "drmLicenseRequestHeaders"

        @Deprecated("")
        const val PROGRESS_UPDATE_INTERVAL_MILLIS = 1000L
    }

    private fun log(result: Result, action: String) {
        DPLog.dt("RemoteVideoPlayerChomecast", "RemoteMediaClient result for action " +
                "$action: [${result.status}]")
    }
}
