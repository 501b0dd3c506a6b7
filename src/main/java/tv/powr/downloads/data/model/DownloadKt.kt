/*
 * Marks COMPLETED and FAILED as the only terminal download states.
 */
@file:JvmName("DownloadKt")

package tv.powr.downloads.data.model

fun Download.State.isTerminal(): Boolean = this == Download.State.COMPLETED || this == Download.State.FAILED
