/*
 * Pairs a season number with the video items that are its episodes.
 */
package co.cytero.core.api.model

data class Season(val number: Int, val episodes: List<VideoItem>)
