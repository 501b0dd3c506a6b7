/*
 * Bridges the Google Cast session manager to the CastService streams. At construction Impl reads
 * the shared CastContext once to seed the status. A session listener then pushes Connected or
 * Disconnected, the device's friendly name and a Chromecast-backed remote player into three
 * behavior subjects, so late subscribers get the latest value. The listener is removed when the
 * supplied disposable is disposed, and disconnect asks the session manager to end the current
 * session.
 */
package co.cytero.core.data.playback.cast.chromecast

import android.content.Context

import co.cytero.core.data.playback.cast.CastService
import co.cytero.core.data.playback.player.RemoteVideoPlayer
import co.cytero.extenstions.toBoolean
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

import io.reactivex.subjects.BehaviorSubject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional

interface ChromeCastService : CastService {
  class Impl(
    context: Context,
    disposable: AddDisposable
  ) : ChromeCastService {

    private val castContext = CastContext.getSharedInstance(context)

    /**
     * Seeded from the session already current at construction, because the listener only reports
     * later changes.
     */
    override val status: BehaviorSubject<CastService.Status> =
      BehaviorSubject.createDefault(
        if (castContext.sessionManager.currentSession?.isConnected.toBoolean()) CastService.Status.Connected else CastService.Status.Disconnected
      )

    /**
     * Unlike status, this subject and remoteVideoPlayer start with no value, so subscribers
     * receive nothing until the first session callback, even if a session was already connected at
     * construction.
     */
    override val deviceName: BehaviorSubject<Optional<String>> = BehaviorSubject.create()

    override val remoteVideoPlayer: BehaviorSubject<Optional<RemoteVideoPlayer>> =
      BehaviorSubject.create()

    init {
      val listener = object : SessionManagerListener<CastSession> {

        // Ending, resume failure and start failure all reset the three streams in the same way and
        // in the same order.
        override fun onSessionEnded(session: CastSession, error: Int) {
          status.onNext(CastService.Status.Disconnected)
          remoteVideoPlayer.onNext(None)
          deviceName.onNext(None)
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
          status.onNext(CastService.Status.Connected)
          // If remoteMediaClient is null, the player stream gets None even though status has just
          // become Connected.
          remoteVideoPlayer.onNext(
            session.remoteMediaClient?.let(::RemoteVideoPlayerChromecast).toOptional()
          )
          deviceName.onNext(session.castDevice?.friendlyName.toOptional())
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
          status.onNext(CastService.Status.Disconnected)
          remoteVideoPlayer.onNext(None)
          deviceName.onNext(None)
        }

        // Start publishes the same connected state as resume. Because status is emitted first, a
        // subscriber reacting to Connected can still read the previous player and name values.
        override fun onSessionStarted(session: CastSession, sessionId: String) {
          status.onNext(CastService.Status.Connected)
          remoteVideoPlayer.onNext(
            session.remoteMediaClient?.let(::RemoteVideoPlayerChromecast).toOptional()
          )
          deviceName.onNext(session.castDevice?.friendlyName.toOptional())
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
          status.onNext(CastService.Status.Disconnected)
          remoteVideoPlayer.onNext(None)
          deviceName.onNext(None)
        }

        // Transitional callbacks are ignored. After a suspension the streams still show Connected
        // with the old player.
        override fun onSessionEnding(session: CastSession) = Unit
        override fun onSessionResuming(session: CastSession, sessionId: String) = Unit
        override fun onSessionStarting(session: CastSession) = Unit
        override fun onSessionSuspended(session: CastSession, reason: Int) = Unit
      }
      castContext.sessionManager.addSessionManagerListener(
        listener,
        CastSession::class.java
      )

      // The shared CastContext keeps a reference to the listener, and the listener holds the
      // subjects, so removing it on dispose is what stops this service from emitting and lets it
      // be released.
      disposable += Observables.doOnDispose {
        castContext.sessionManager.removeSessionManagerListener(
          listener,
          CastSession::class.java
        )
      }
    }

    override fun disconnect(stopCasting: Boolean) {
      // stopCasting is forwarded as is. The streams are reset by the listener's onSessionEnded
      // callback, not here.
      castContext.sessionManager.endCurrentSession(stopCasting)
    }
  }
}
