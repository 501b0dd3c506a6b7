/*
 * Display data for one quality row: its resolution and shown title.
 */
package co.cytero.tvapp.ui.viewmodel.quality.viewdata

data class QualityViewData(val resolution: Int, val title: String)
