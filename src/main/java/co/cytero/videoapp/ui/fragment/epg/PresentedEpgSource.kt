/*
 * Turns the presenter's EPG model and timeline streams into an EpgSource, rebuilding the
 * categorised channel list on each change and reporting every upstream error as a network error.
 */
package co.cytero.videoapp.ui.fragment.epg

import co.cytero.core.data.epg.EpgConverter
import co.cytero.core.data.epg.EpgSource
import co.cytero.core.data.epg.TimelineProvider
import co.cytero.videoapp.ui.adapter.epg.channels.EpgModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class PresentedEpgSource(
        epgConverter: EpgConverter,
        epgModel: Observable<EpgModel>,
        timeline: Observable<ArrayList<Long>>,
        error: Observable<Throwable>
) : EpgSource {
    /**
     * Nothing is emitted until both epgModel and timeline have produced a value; after that, a
     * change to either reruns the category conversion with the latest value of the other.
     */
    override val epg =
            Observable.combineLatest(epgModel, timeline, BiFunction<EpgModel, ArrayList<Long>, EpgSource.Epg> { model, timelineValues ->
                val list = epgConverter.convertToCategories(model.categories, model.channels, model.showAllChannels)
                EpgSource.Epg(TimelineProvider.Timeline(timelineValues), list, model.hideChannelNumbers)
            })

    override val error = error.map { EpgSource.Error.Network as EpgSource.Error }
}
