package co.cytero.core

import android.app.Application
import co.cytero.ApplicationConfig
import co.cytero.app.BuildConfig

/**
 * Base of the app's Application classes. The config is the build's BuildConfig.CONFIG and is
 * readable before the Application is created.
 */
abstract class CoreApplication : Application() {
    companion object {
        val config: ApplicationConfig = BuildConfig.CONFIG
    }
}
