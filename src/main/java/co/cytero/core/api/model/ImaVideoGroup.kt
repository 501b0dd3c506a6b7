package co.cytero.core.api.model

/**
 * Channel values an ads request is filled with. Groups without a channel give null.
 */
interface ImaVideoGroup {
    val channelsCode: String?
    val channelsTitle: String?
}
