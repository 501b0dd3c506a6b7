package co.cytero.videoapp.ui.fragment.epg

import android.content.res.Resources
import androidx.annotation.StringRes
import co.cytero.core.api.model.LiveChannelCategory
import co.cytero.videoapp.R

/**
 * The header of a channel group the app makes itself rather than the EPG: recently watched and all
 * channels. Its name is the title of its category tab.
 */
class EpgChannelsType(val type: Type, resources: Resources) : LiveChannelCategory() {

    init {
        uid = type.uid
        name = resources.getString(type.titleRes)
    }

    enum class Type(val uid: String, @StringRes val titleRes: Int) {
        RECENTLY_WATCHED("recently_watched_channels", R.string.epg_channels_type_recently_watched),
        ALL_CHANNELS("all_channels", R.string.epg_channels_type_all_channels)
    }
}
