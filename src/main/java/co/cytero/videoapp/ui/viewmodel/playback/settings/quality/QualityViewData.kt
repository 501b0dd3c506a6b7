/*
 * Holds one radio row: its quality, label and whether it is current.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings.quality

import co.cytero.core.data.playback.quality.Quality

data class QualityViewData(
    val quality: Quality,
    val title: String,

    val selected: Boolean
)
