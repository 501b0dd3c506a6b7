package co.cytero.videoapp.ui.liveevent.inactive

import co.cytero.core.api.model.Thumbnail

/**
 * The screen of a live event that has not started or has ended.
 */
interface ILiveEventInactiveView {

    fun refreshEventState(eventState: String, timeToEventVisibility: Boolean)

    fun refreshInfo(thumbnail: Thumbnail?, title: String?, description: String?)

    fun refreshTimer(toEventTime: String?)

    fun hidePreOrderButton()

    fun showPreOrderButton()

    fun showDescription()

    fun hideDescription()
}
