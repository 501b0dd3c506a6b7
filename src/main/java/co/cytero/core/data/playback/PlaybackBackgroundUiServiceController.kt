/*
 * Runs the playback background service only while background play is enabled, playback is not idle
 * and the app has just been paused. The three inputs are combined into one flag, deduplicated so
 * each change starts or stops the service once, and handled on the main scheduler.
 */
package co.cytero.core.data.playback

import android.app.ForegroundServiceStartNotAllowedException
import android.os.Build
import androidx.lifecycle.Lifecycle
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.platform.BackgroundServiceStarter
import co.cytero.core.platform.service.PlaybackService
import co.cytero.core.ui.ProcessLifecycleHolder
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors

interface PlaybackBackgroundUiServiceController {

    class Impl(
        disposable: AddDisposable,
        processLifecycleHolder: ProcessLifecycleHolder,
        backgroundSettingsProvider: PlaybackBackgroundSettingsProvider,
        backgroundServiceStarter: BackgroundServiceStarter,
        localPlaybackController: LocalPlaybackController,
        schedulersSet: SchedulersSet,
    ) : PlaybackBackgroundUiServiceController {

        private fun isForegroundNotAllowedException(error: Throwable): Boolean {
            // ForegroundServiceStartNotAllowedException exists only from API 31 (S), so the
            // version check comes first and skips the type test on older devices.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && error is ForegroundServiceStartNotAllowedException
        }

        init {
            // No flag is computed until all three sources have emitted once; after that,
            // active=true, state=Playing and ON_PAUSE give true, while ON_RESUME or Idle give
            // false.
            disposable += Observables.combineLatest(
                backgroundSettingsProvider.active,
                processLifecycleHolder.lifecycle.filter { it == Lifecycle.Event.ON_PAUSE || it == Lifecycle.Event.ON_RESUME },
                localPlaybackController.state
            ) { active, event, state -> active && state != PlaybackController.State.Idle && event == Lifecycle.Event.ON_PAUSE }
                .distinctUntilChanged()
                .observeOn(schedulersSet.main)
                .subscribeNoErrors { isShow ->
                    if (isShow) {
                        // Only the API 31 refusal is handled, by pausing playback; any other start
                        // failure is caught and dropped.
                        try {
                            backgroundServiceStarter.startBackgroundService(PlaybackService::class.java)
                        } catch (e: Throwable) {
                            if (isForegroundNotAllowedException(e)) {
                                localPlaybackController.pause()
                            }
                        }
                    } else {
                        backgroundServiceStarter.stopBackgroundService(PlaybackService::class.java)
                    }
                }

            // Stops the service when this controller's disposables are torn down, so the service
            // does not outlive it.
            disposable += Observables.doOnDispose { backgroundServiceStarter.stopBackgroundService(PlaybackService::class.java) }
        }
    }
}
