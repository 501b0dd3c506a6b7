/*
 * Models a details screen's rows as Leanback rows whose uid is the row's id: a details row, season
 * list rows and an extras list row, the last two setting their id and header title from their view
 * data at construction.
 */
package tv.powr.series.tv.ui.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.core.ui.leanback.AsyncObjectAdapter
import tv.powr.series.tv.description.ContentDescriptionState
import tv.powr.series.tv.extras.ExtrasViewData
import tv.powr.series.tv.seasons.SeasonViewData

sealed interface MovieDetailsRow {
    val uid: Long

    /**
     * Declared here so every implementer must supply equality; the data classes supply it from
     * their constructor properties, not from the row id.
     */
    override fun equals(other: Any?): Boolean

    data class DetailsRow(val state: ContentDescriptionState.Data) : Row(), MovieDetailsRow {
        override val uid: Long
            get() = id
    }

    /**
     * When supporting multi-season shows, each season will have its own container view.
     */
    data class SeasonRow(
        val season: SeasonViewData,
        val adapter: AsyncObjectAdapter<ThumbnailViewData>
    ) : ListRow(adapter), MovieDetailsRow {
        override val uid: Long
            get() = id

        init {
            // The season number becomes the id and so the uid, e.g. season 3 gives uid 3.
            id = season.number
            headerItem = HeaderItem(season.title)
        }
    }

    data class ExtrasRow(
        val extras: ExtrasViewData,
        val adapter: AsyncObjectAdapter<ThumbnailViewData>
    ) : ListRow(adapter), MovieDetailsRow {
        override val uid: Long
            get() = id

        init {
            id = extras.id
            headerItem = HeaderItem(extras.title)
        }
    }
}
