/*
 * Holds the display fields for one content item; only title is required, and every other field
 * defaults to null.
 */
package tv.powr.series.tv.description

import co.cytero.core.api.model.Thumbnail

/**
 * Poster and cover are separate Thumbnail values, so either one may be absent without affecting
 * the other.
 */
data class ContentViewData(
                   val title: String,
                   val description: String? = null,
                   val genre: String? = null,
                   val releaseYear: String? = null,
                   val rating: String? = null,
                   val duration: String? = null,
                   val createdBy: String? = null,
                   val directedBy: String? = null,
                   val starring: String? = null,
                   val poster: Thumbnail? = null,
                   val cover: Thumbnail? = null)
