/*
 * Creates view models for background playback, and ties each one to a dependency component for as
 * long as it lives. Factory.Impl holds the collaborators and one pending intent that opens
 * destinationActivity. create() passes them into ViewModel.Impl, whose constructor asks
 * BackgroundPlaybackComponentFactory for a component and clears that component when the view model
 * is disposed.
 */
package co.cytero.videoapp.ui.viewmodel.backgroundPlayback

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import co.cytero.core.data.playback.LocalPlaybackController
import co.cytero.core.data.playback.PlaybackQueueController
import co.cytero.core.data.playback.di.backgroundPlayback.BackgroundPlaybackComponentFactory
import co.cytero.core.data.playback.di.dependencies.BackgroundPlaybackDependencies
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.Component
import co.cytero.extenstions.immutablePendingIntent
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables

import io.reactivex.disposables.Disposable

object BackgroundPlayback {
    interface Factory {
        fun create(): ViewModel

        class Impl(
            private val dependencies: BackgroundPlaybackDependencies,
            private val context: Context,
            private val destinationActivity: Class<*>,
            private val localPlaybackController: LocalPlaybackController,
            private val playbackQueueController: PlaybackQueueController
        ) : Factory {

            /**
             * Built on the first create() call and then shared by every view model from this
             * factory instance. It uses request code 0 with FLAG_UPDATE_CURRENT.
             */
            private val pendingIntent by lazy {
                createBackgroundPlaybackIntent()
            }

            private fun createBackgroundPlaybackIntent(): PendingIntent =
                immutablePendingIntent(
                    Component.ACTIVITY,
                    context,
                    0,
                    Intent(context, destinationActivity),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

            override fun create(): ViewModel =
                ViewModel.Impl(
                    dependencies,
                    localPlaybackController,
                    pendingIntent,
                    playbackQueueController
                )
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        class Impl(
            dependencies: BackgroundPlaybackDependencies,
            localPlaybackController: LocalPlaybackController,
            backgroundControlsPendingIntent: PendingIntent?,
            playbackQueueController: PlaybackQueueController
        ) : BaseViewModel(), ViewModel {

            /**
             * Passes itself to the component factory while the component is set up, then adds a
             * disposable whose dispose action clears that same component. Disposing the view model
             * is the only point where this code releases the component, so a view model that is
             * never disposed leaves it in place.
             */
            init {
                val component =
                    BackgroundPlaybackComponentFactory.dependAndGet(
                        dependencies,
                        localPlaybackController,
                        backgroundControlsPendingIntent,
                        this,
                        playbackQueueController
                    )
                this += Observables.doOnDispose {
                    BackgroundPlaybackComponentFactory.clear(component)
                }
            }
        }
    }
}
