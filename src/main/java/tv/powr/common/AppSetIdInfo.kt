package tv.powr.common

/**
 * The app set id; empty when it could not be read.
 */
data class AppSetIdInfo(val id: String)
