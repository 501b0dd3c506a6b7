/*
 * Reports how long an EPG channel stayed selected. notifyStart first closes any running session,
 * then takes a boot-clock reading and adds a doOnDispose block to a child disposable. notifyStop
 * clears that disposable, so the block sends a watched event with whole seconds, or a skip under
 * MIN_WATCH_TIME.
 */
package co.cytero.core.analytics

import co.cytero.core.data.platform.TimeProvider
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData

interface EpgAnalyticsService {

    fun notifyStart(channel: EpgViewData.Channel)
    fun notifyStop()

    class Impl(
        addDisposable: AddDisposable,
        private val timeProvider: TimeProvider,
        private val epgAnalytics: EpgAnalytics
    ) : EpgAnalyticsService {

        private companion object {
            private const val SECOND_MS = 1000L

            private const val MIN_WATCH_TIME = 5L
        }

        private val disposable: Disposables = addDisposable.newChildDisposable()

        override fun notifyStart(channel: EpgViewData.Channel) {
            notifyStop()
            val currentTimeSec = timeProvider.timeSinceBoot
            disposable += Observables.doOnDispose {
                // Integer division truncates: readings 100,000 and 104,999 give 4 seconds, a skip;
                // 105,000 gives 5, a watched event.
                val timeSec: Long =
                    (timeProvider.timeSinceBoot - currentTimeSec) / SECOND_MS
                if (timeSec >= MIN_WATCH_TIME) {
                    epgAnalytics.trackWatched(channel.id, channel.title, timeSec)
                } else {
                    epgAnalytics.trackSkipped(channel.id, channel.title)
                }
            }
        }

        override fun notifyStop() {
            disposable.clear()
        }
    }
}
