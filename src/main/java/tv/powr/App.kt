/*
 * Supplies the build-time configuration to the Hilt-generated application base, which extends
 * CoreApplication.
 */
package tv.powr

import dagger.hilt.android.HiltAndroidApp
import tv.powr.core.ApplicationConfig
import tv.powr.core.app.CoreApplication

@HiltAndroidApp(CoreApplication::class)
class App : Hilt_App() {
    override fun provideConfig(): ApplicationConfig {
        return BuildConfig.CONFIG
    }
}
