/*
 * Loads app settings from Firebase Remote Config by parsing one JSON value, keyed by microsite,
 * into RemoteSettings and wrapping the result in Settings. A refresh first applies the minimum
 * fetch interval, then fetches and activates, then parses. Any error falls back to the settings
 * held when the refresh was requested. The current Settings is swapped under the instance lock,
 * which the data getter also takes.
 */
package co.cytero.videoapp.remote.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.io.PrintWriter
import java.io.StringWriter

import tv.powr.logger.Log

class RemoteConfig(private val firebaseRemoteConfig: FirebaseRemoteConfig, private val interval: Long, private val microSite: String, private val isTV: Boolean) : IRemoteConfig {

    /**
     * Default configuration
     */
    private var settings: Settings = Settings(RemoteSettings(), isTV)

    override val data: Settings
        @Synchronized get() = settings

    /**
     * Single.create is lazy, so each subscription reapplies the interval, in seconds, before the
     * fetch.
     */
    private val initObservable: Single<Unit> = Single.create<Unit> { emitter ->
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(interval)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings).apply {
            addOnSuccessListener {
                emitter.onSuccess(Unit)
            }
            addOnFailureListener { error ->
                emitter.onError(error)
            }
        }
    }

    private val fetchAndActivateObservable = Single.create<Settings> { emitter ->
        firebaseRemoteConfig.fetchAndActivate().apply {
            // Completion and failure both lead to parsing, so a failed fetch still yields whatever
            // values are currently active.
            addOnCompleteListener { fetchTaskResult(emitter) }
            addOnFailureListener { fetchTaskResult(emitter) }
        }
    }

    override fun fetchAndActivateSettings(): Single<Settings?> = initObservable
        .flatMap { fetchAndActivateObservable }
        .onErrorReturnItem(settings)

    private fun fetchTaskResult(emitter: SingleEmitter<Settings>) {
        emitter.onSuccess(parseConfig())
    }

    private fun parseConfig(): Settings {
        // Hyphens become underscores; for example, microsite "my-site" reads the key "my_site".
        val microSiteKey = microSite.replace("-", "_")
        val microSiteValue = firebaseRemoteConfig.getString(microSiteKey)

        try {
            val config = Gson().fromJson(microSiteValue, RemoteSettings::class.java)
            synchronized(this) {
                settings = Settings(config, isTV)
            }
        } catch (e: Exception) {
            // Builds the stack trace string only when the logger would emit errors.
            if (Log.level <= android.util.Log.ERROR) {
                val stackTrace = StringWriter().apply {
                    val printWriter = PrintWriter(this)
                    e.printStackTrace(printWriter)
                    printWriter.flush()
                }.toString()
                Log.log(
                    android.util.Log.ERROR,
                    "message" to "failed to deserialize json",
                    "stacktrace" to stackTrace
                )
            }
        }

        return settings
    }
}
