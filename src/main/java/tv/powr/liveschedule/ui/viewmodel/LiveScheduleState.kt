/*
 * Models the live schedule screen as one of four states: loading with a refresh flag, error,
 * empty, or mapped section data.
 */
package tv.powr.liveschedule.ui.viewmodel

import tv.powr.core.ui.adapters.SectionViewData

sealed class LiveScheduleState {

    data class Loading(val showRefresh: Boolean) : LiveScheduleState()

    data class Error(val message: Int) : LiveScheduleState()

    data class Empty(val message: Int) : LiveScheduleState()

    data class Data(val schedule: List<SectionViewData>) : LiveScheduleState()
}
