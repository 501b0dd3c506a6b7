/*
 * Turns each DetailsRouter call into an Event pushed on a PublishSubject, which delivers it to
 * current subscribers of events on the calling thread, in call order. A PublishSubject keeps no
 * past items, so a call made while nothing subscribes is lost.
 */
package tv.powr.series.tv

import co.cytero.core.api.model.VideoItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands each navigation request to the details screen that shows, as an event. Requests made
 * while no screen subscribes are dropped.
 */
class DetailsRouterImpl : DetailsRouter {

    /**
     * There is one case per router method, carrying that method's arguments unchanged.
     */
    sealed class Event {
        object ShowLogin : Event()
        data class WatchMovie(val movie: VideoItem, val channelUid: String) : Event()
        data class WatchEpisode(val series: VideoItem, val episodeUid: String, val channelUid: String) : Event()
        data class WatchTrailer(val trailer: VideoItem, val channelUid: String) : Event()
    }

    private val eventsSubject = PublishSubject.create<Event>()

    /**
     * It is typed as a plain Observable, so holders of events can subscribe but cannot emit.
     */
    val events: Observable<Event> = eventsSubject

    override fun showLogin() {
        eventsSubject.onNext(Event.ShowLogin)
    }

    override fun watchMovie(movie: VideoItem, channelUid: String) {
        eventsSubject.onNext(Event.WatchMovie(movie, channelUid))
    }

    override fun watchEpisode(series: VideoItem, episodeUid: String, channelUid: String) {
        eventsSubject.onNext(Event.WatchEpisode(series, episodeUid, channelUid))
    }

    override fun watchTrailer(trailer: VideoItem, channelUid: String) {
        eventsSubject.onNext(Event.WatchTrailer(trailer, channelUid))
    }
}
