/*
 * Models the extras screen as loading, loaded with view data, or failed.
 */
package tv.powr.series.tv.extras

sealed class ExtrasState {

	data class Data(val extras: ExtrasViewData)
		: ExtrasState()

	object Loading
		: ExtrasState()

	object Error
		: ExtrasState()
}
