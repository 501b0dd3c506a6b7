package co.cytero.videoapp.ui.fragment.epg

/**
 * Signals that the current epg category has no channels.
 */
class EpgEmptyChannelsException(override val message: String? = null, override val cause: Throwable? = null) :
    IllegalStateException(message, cause)
