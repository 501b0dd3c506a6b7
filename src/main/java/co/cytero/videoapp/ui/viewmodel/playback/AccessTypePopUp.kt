/*
 * Watches playback and emits on showLogin when a newly current video requires login while user
 * auth is enabled and the session is anonymous.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import tv.powr.koptional.Some

object AccessTypePopUp {

    interface ViewModel : Disposable, AddDisposable {

        val showLogin: Observable<Unit>

        class Impl(
                queueController: PlaybackQueueController,
                sessionTypeSource: SessionTypeSource,
                appSettings: ApplicationSettings
        ) : BaseViewModel(), ViewModel {

            // PublishSubject: subscribers get only prompts raised after they subscribe.
            override val showLogin = PublishSubject.create<Unit>()

            init {
                // Each successful queue load samples the latest current video;
                // distinctUntilChanged drops repeats so the same video does not prompt again on a
                // second Success, then the latest session type is attached. Nothing is emitted
                // until currentVideo and sessionType have each produced a value.
                this += queueController.state
                        .ofType(PlaybackQueueController.State.Success::class.java)
                        .withLatestFrom(queueController.currentVideo
                        ) {_, currentVideo -> currentVideo}
                        .distinctUntilChanged()
                        .withLatestFrom(sessionTypeSource.sessionType) { currentVideo, sessionType ->
                            currentVideo to sessionType
                        }
                        .subscribeNoErrors {
                            val (currentVideo, sessionType) = it
                            // All four conditions must hold; an absent video, anything other than
                            // Some, never prompts.
                            if (appSettings.isUserAuthEnabled
                                && currentVideo is Some
                                && currentVideo.value.video.accessType == AccessType.REQUIRES_LOGIN
                                && sessionType.isAnonymous)
                                showLogin.onNext(Unit)
                        }
            }
        }
    }
}
