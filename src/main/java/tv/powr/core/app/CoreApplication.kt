/*
 * Base application that installs a Crashlytics-forwarding Timber tree on startup and requires
 * subclasses to supply configuration.
 */
package tv.powr.core.app

import android.app.Application
import timber.log.Timber
import tv.powr.core.ApplicationConfig

abstract class CoreApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        plantTimberTree()
    }

    private fun plantTimberTree() {
        Timber.plant(CrashlyticsTree())
    }

    abstract fun provideConfig(): ApplicationConfig
}
