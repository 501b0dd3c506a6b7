/*
 * Holds the ad unit identifier used for EPG ad configuration.
 */
package co.cytero.videoapp.ui.fragment.epg

data class AdConfig(val adUnitId: String)
