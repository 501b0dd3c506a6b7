package co.cytero.tvapp.ui.activity

import co.cytero.core.data.ApplicationInitializer
import co.cytero.tvapp.CategoriesLab
import tv.powr.privacy.ketch.domain.KetchConsentService

/**
 * What the TV splash screen takes from the app graph.
 */
interface SplashDependencies {

    fun provideApplicationInitializer(): ApplicationInitializer

    fun categoriesLab(): CategoriesLab

    fun ketchService(): KetchConsentService
}
