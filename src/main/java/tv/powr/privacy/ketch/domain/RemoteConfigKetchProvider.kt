/*
 * Reads the remote config's Ketch section on each subscription and maps it with the TV or mobile
 * mapper, chosen by isTV.
 */
package tv.powr.privacy.ketch.domain

import co.cytero.videoapp.remote.config.IRemoteConfig
import io.reactivex.Single
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional
import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper

class RemoteConfigKetchProvider(
    private val remoteConfig: IRemoteConfig,
    private val isTV: Boolean,
    private val tvConfigMapper: KetchSettingsMapper = KetchSettingsMapper { null },
    private val mobileConfigMapper: KetchSettingsMapper = KetchSettingsMapper { null },
) : KetchProvider {
    override fun provide(): Single<Optional<KetchConfig>> {
        return Single.fromCallable {
            val config = remoteConfig.data
            val mapper = if (isTV) tvConfigMapper else mobileConfigMapper
            // A null Ketch section skips the mapper and also yields an empty optional.
            config.ketch?.let(mapper::map).toOptional()
        }
    }
}
