/*
 * Dagger subcomponent built through its factory for each TV consent fragment; KetchScreenModule
 * supplies the bindings that inject writes into the fragment.
 */
package tv.powr.privacy.ketch

import dagger.Subcomponent
import tv.powr.privacy.ketch.ui.tv.KetchFragment

/**
 * Graph of one TV consent screen.
 */
@Subcomponent(modules = [KetchScreenModule::class])
interface KetchSubComponent {

    fun inject(fragment: KetchFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(): KetchSubComponent
    }
}
