/*
 * Keeps the most recently created live schedule component so that other code can fetch it with
 * get() instead of receiving it directly.
 */
package tv.powr.liveschedule.di

import co.cytero.extenstions.rx2.Observables
import io.reactivex.Observable

object LiveScheduleComponentFactory {
    private var component: LiveScheduleComponent? = null

    fun dependAndGet(
        dependencies: LiveScheduleDependencies,
        assetId: String,
        label: String,
        isVisible: Observable<Boolean>
    ): LiveScheduleComponent {
        return LiveScheduleComponent.Default.create(
            dependencies,
            assetId,
            label,
            isVisible
        ).also { liveScheduleComponent ->
            component = liveScheduleComponent
            // Disposing the stored component clears the reference, so get() then returns null.
            liveScheduleComponent += Observables.doOnDispose {
                // The identity check stops an older component from clearing a newer one. After
                // creating A and then B, disposing A leaves B stored, while disposing B sets the
                // reference to null.
                if (component === liveScheduleComponent) component = null
            }
        }
    }

    fun get(): LiveScheduleComponent? = component
}
