package tv.powr

import dagger.hilt.android.HiltAndroidApp
import tv.powr.core.ApplicationConfig

@HiltAndroidApp
class App : Hilt_App() {
    override fun provideConfig(): ApplicationConfig {
        // Returns the build-time config object stored in BuildConfig.
        return BuildConfig.CONFIG
    }
}
