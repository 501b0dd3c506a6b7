/*
 * Pairs a live channel with the identifier of the category it was listed under.
 */
package co.cytero.videoapp.ui.fragment.epg

import co.cytero.core.api.model.LiveChannel

data class CategoryLiveChannel(val categoryId: String, val channel: LiveChannel)
