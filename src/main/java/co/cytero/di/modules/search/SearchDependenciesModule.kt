/*
 * Makes the current microsite from AppSettings injectable as a plain String, read again on each
 * unscoped injection.
 */
package co.cytero.di.modules.search

import co.cytero.videoapp.util.AppSettings

import dagger.Module
import dagger.Provides

@Module
object SearchDependenciesModule {

    @Provides
    @JvmStatic
    fun provideMicrosite(): String {
        return AppSettings.getMicrosite()
    }
}
