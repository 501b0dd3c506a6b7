/*
 * Holds one moment's id, display text and timestamp.
 */
package co.cytero.core.data.moments

data class MomentViewData(
    val id: String,
    val text: String,
    val timestamp: Long
)
