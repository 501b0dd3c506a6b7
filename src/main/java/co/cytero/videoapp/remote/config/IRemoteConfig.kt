package co.cytero.videoapp.remote.config

import io.reactivex.Single

/**
 * data is never null; the fetched Settings is declared nullable.
 */
interface IRemoteConfig {
    val data: Settings
    fun fetchAndActivateSettings(): Single<Settings?>
}
