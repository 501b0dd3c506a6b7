package co.cytero.common.viewmodels

import androidx.lifecycle.ViewModel
import co.cytero.common.playback.ClosedCaptionsHelper
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The subtitle tracks of the TV player and the user's choice among them, shared by the player
 * screen and its caption picker.
 */
class ClosedCaptionsViewModel : ViewModel() {

    @Inject
    lateinit var closedCaptionsManager: ClosedCaptionsManager

    private var closedCaptionsHelper: ClosedCaptionsHelper? = null

    private var lastClosedCaptions = ClosedCaptions(null, emptyList())

    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    fun setClosedCaptionsHelper(helper: ClosedCaptionsHelper) {
        closedCaptionsHelper = helper
    }

    /**
     * The track that is on (or null when captions are off) and all tracks, each time the player's
     * tracks change. Empty until a helper is set.
     */
    fun getClosedCaptions(): Observable<Pair<Item?, List<Item>>> {
        val helper = closedCaptionsHelper ?: return Observable.empty()
        return helper.onSubtitlesChanged()
            .map { renditions ->
                val suitable = closedCaptionsManager.getSuitableSubtitles(renditions)
                ClosedCaptions(suitable?.let(::toItem), renditions.map(::toItem))
                    .also { lastClosedCaptions = it }
                    .let { Pair(it.getSuitableItem(), it.getItems()) }
            }
    }

    /**
     * The tracks as last reported by getClosedCaptions.
     */
    fun getLastClosedCaptions(): ClosedCaptions = lastClosedCaptions

    /**
     * Saves and applies the choice; an item without a rendition turns captions off.
     */
    fun changeCCSettings(item: Item) {
        closedCaptionsManager.changeCCSettings(
            item.rendition?.format?.id ?: ClosedCaptionsManager.VALUE_SUBTITLES_ID_OFF,
            item.language
        )
        closedCaptionsHelper?.refreshSubtitles()
    }

    private fun toItem(rendition: HlsMultivariantPlaylist.Rendition) =
        Item(rendition, rendition.name, rendition.format.language)

    data class Item(
        val rendition: HlsMultivariantPlaylist.Rendition?,
        val label: String,
        val language: String?
    )

    class ClosedCaptions(private val suitableItem: Item?, private val allItems: List<Item>) {

        fun getSuitableItem(): Item? = suitableItem

        fun getItems(): List<Item> = allItems
    }
}
