/*
 * Tracks whether a Cast session is active and which device it uses, and publishes both through two
 * behavior subjects so that each new subscriber gets the latest value at once. On construction it
 * subscribes to the optional cast context. With none, it publishes false and None. With one, it
 * registers itself as a CastSession listener, seeds both values from any current session, and adds
 * a disposable that unregisters it. After that, the session callbacks keep both subjects updated.
 * Disposing the shared CompositeDisposable stops the context subscription and removes the
 * listener.
 */
package tv.powr.videoplayer.impl.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider

internal class CastContextWrapper(
    private val disposable: CompositeDisposable,
    private val castContextProvider: CastContextProvider
) : SessionManagerListener<CastSession> {

    /**
     * Starts empty, so isCasting emits nothing until the cast context has produced its first
     * value.
     */
    private val isCastSessionAvailableSubject = BehaviorSubject.create<Boolean>()
    val isCasting: Observable<Boolean> =
        isCastSessionAvailableSubject

    /**
     * None means no active session; a session with no device or no name also yields None here.
     */
    private val castDeviceNameSubject = BehaviorSubject.create<Optional<String>>()
    val castDeviceName: Observable<Optional<String>> =
        castDeviceNameSubject

    init {
        disposable.add(castContextProvider.provideCastContext().subscribe { optionalCastContext ->
            when {
                optionalCastContext == None -> {
                    castDeviceNameSubject.onNext(None)
                    isCastSessionAvailableSubject.onNext(false)
                }
                optionalCastContext is Some -> {
                    val castContext = optionalCastContext.value
                    val sessionManager = castContext.sessionManager

                    // The listener is registered before the current session is read, so a session
                    // change that comes after this point reaches the callbacks.
                    sessionManager.addSessionManagerListener(
                        this,
                        CastSession::class.java
                    )

                    val currentSession = sessionManager.currentCastSession
                    if (currentSession != null) {
                        val castDeviceName = currentSession.castDevice?.friendlyName
                        // The casting flag is true even when the device name is absent.
                        castDeviceNameSubject.onNext(castDeviceName.toOptional())
                        isCastSessionAvailableSubject.onNext(true)
                    } else {
                        castDeviceNameSubject.onNext(None)
                        isCastSessionAvailableSubject.onNext(false)
                    }

                    // Each Some emission adds the listener again and queues one more removal
                    // action, so every registration is undone when the composite is disposed.
                    disposable.add(Disposables.fromAction {
                        sessionManager.removeSessionManagerListener(
                            this,
                            CastSession::class.java
                        )
                    })
                }
            }
        })
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        val castDeviceName = session.castDevice?.friendlyName
        castDeviceNameSubject.onNext(castDeviceName.toOptional())
        isCastSessionAvailableSubject.onNext(true)
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        castDeviceNameSubject.onNext(None)
        isCastSessionAvailableSubject.onNext(false)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        castDeviceNameSubject.onNext(None)
        isCastSessionAvailableSubject.onNext(false)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        val castDeviceName = session.castDevice?.friendlyName
        castDeviceNameSubject.onNext(castDeviceName.toOptional())
        isCastSessionAvailableSubject.onNext(true)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        castDeviceNameSubject.onNext(None)
        isCastSessionAvailableSubject.onNext(false)
    }

    /**
     * A suspended session counts as not casting; onSessionResumed publishes true again.
     */
    override fun onSessionSuspended(session: CastSession, reason: Int) {
        castDeviceNameSubject.onNext(None)
        isCastSessionAvailableSubject.onNext(false)
    }

    /**
     * Transitional callbacks leave the state unchanged; the matching started or ended callback
     * updates it.
     */
    override fun onSessionEnding(session: CastSession) {

    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {

    }

    override fun onSessionStarting(session: CastSession) {

    }
}
