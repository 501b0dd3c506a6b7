/*
 * Immutable value holder for three Long measurements of video playback progress.
 */
package co.cytero.core.analytics.entity

data class VideoProgressAnalyticsEntity(
    val duration: Long,
    val videoDuration: Long,
    val currentVideoProgress: Long
)
