package co.cytero.videoapp.ui.liveevent.inactive

/**
 * Whether the event is still to come or over.
 */
enum class EventState {
    END,
    FUTURE
}
