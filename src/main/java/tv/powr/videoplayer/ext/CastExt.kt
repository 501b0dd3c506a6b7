/*
 * Extension functions on the Cast framework's CastContext that check why the current session's
 * playback went idle and expose its RemoteMediaClient as an RxJava stream. remoteMediaClient()
 * turns session-manager callbacks into Optional values. closedCaptions() switches on that stream
 * and reports the loaded media's text tracks as ClosedCaption lists. Each subscription attaches
 * its own listener or callback and removes it when disposed.
 */
package tv.powr.videoplayer.ext

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.Observable
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.closedCaption.ClosedCaption

fun com.google.android.gms.cast.framework.CastContext.isEnded() : Boolean {
    // With no session or no remote client the elvis returns false, so both checks return false
    // instead of failing when nothing is casting.
    val idleReason = this.sessionManager.currentCastSession?.remoteMediaClient?.idleReason ?: return false

    return idleReason == MediaStatus.IDLE_REASON_FINISHED
}

fun com.google.android.gms.cast.framework.CastContext.isError() : Boolean {
    val idleReason = this.sessionManager.currentCastSession?.remoteMediaClient?.idleReason ?: return false

    return idleReason == MediaStatus.IDLE_REASON_ERROR
}

fun com.google.android.gms.cast.framework.CastContext.remoteMediaClient() : Observable<Optional<RemoteMediaClient>> {
    return Observable.create<Optional<RemoteMediaClient>> { emitter ->

        val castListener = object : SessionManagerListener<CastSession> {
            override fun onSessionEnded(p0: CastSession, p1: Int) {
                emitter.onNext(None)
            }

            override fun onSessionEnding(p0: CastSession) {
                emitter.onNext(None)
            }

            // Ending, failed start or resume, and suspension all emit None, so downstream treats
            // them as having no client.
            override fun onSessionResumeFailed(p0: CastSession, p1: Int) {
                emitter.onNext(None)
            }

            override fun onSessionResumed(castSession: CastSession, p1: Boolean) {
                emitter.onNext(castSession.remoteMediaClient.toOptional())
            }

            // Starting and resuming already emit the session's client, so a client can arrive
            // before the session has finished starting or resuming.
            override fun onSessionResuming(castSession: CastSession, p1: String) {
                emitter.onNext(castSession.remoteMediaClient.toOptional())
            }

            override fun onSessionStartFailed(p0: CastSession, p1: Int) {
                emitter.onNext(None)
            }

            override fun onSessionStarted(castSession: CastSession, p1: String) {
                emitter.onNext(castSession.remoteMediaClient.toOptional())
            }

            override fun onSessionStarting(castSession: CastSession) {
                emitter.onNext(castSession.remoteMediaClient.toOptional())
            }

            override fun onSessionSuspended(castSession: CastSession, p1: Int) {
                emitter.onNext(None)
            }

        }

        sessionManager.addSessionManagerListener(castListener, CastSession::class.java)

        // Removing the listener on dispose stops the session manager from calling into an emitter
        // nobody observes.
        emitter.setCancellable {
            sessionManager.removeSessionManagerListener(castListener, CastSession::class.java)
        }

        // The present session's client is emitted after the listener is attached, so a subscriber
        // starts from the current state, None when not casting.
        emitter.onNext(sessionManager.currentCastSession?.remoteMediaClient.toOptional())
    }
}

fun com.google.android.gms.cast.framework.CastContext.closedCaptions() : Observable<List<ClosedCaption>> {

    // switchMap disposes the previous inner stream when a new Optional arrives, which unregisters
    // the callback from the old client.
    return remoteMediaClient()
        .switchMap { mediaClient ->
            when (mediaClient) {
                is Some -> Observable.create<List<ClosedCaption>> { emitter ->
                    val callback = object : RemoteMediaClient.Callback() {
                        // Nothing is emitted at registration, so captions appear only after the
                        // client reports a metadata update.
                        override fun onMetadataUpdated() {

                            emitter.onNext(
                                mediaClient.value.mediaInfo?.mediaTracks.orEmpty()
                                    .asSequence()
                                    .filter { it.type == MediaTrack.TYPE_TEXT }
                                    .map {
                                        // A text track whose name is null but whose language is
                                        // "en" gets the label "en"; if both are null the label is
                                        // empty.
                                        ClosedCaption(
                                            ClosedCaption.Id.Remote(it.id),
                                            it.language.orEmpty(),
                                            it.name ?: it.language.orEmpty()
                                        )
                                    }.toList()
                            )
                        }
                    }

                    mediaClient.value.registerCallback(callback)

                    emitter.setCancellable {
                        mediaClient.value.unregisterCallback(callback)
                    }
                }
                None -> {
                    // Without a client a single empty list is emitted, so captions from an earlier
                    // session are cleared.
                    Observable.just(emptyList())
                }
            }
        }
}
