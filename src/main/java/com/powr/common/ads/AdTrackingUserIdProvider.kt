package com.powr.common.ads

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionManager
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Single
import tv.powr.koptional.Some

/**
 * With user accounts on, the id of the session's user (anonymous users have one too). Otherwise the
 * advertising id, or an empty id when the user limited ad tracking.
 */
class AdTrackingUserIdProvider(
    private val adsPrivacyService: AdsPrivacyService,
    private val sessionManager: SessionManager,
    private val applicationSettings: ApplicationSettings,
    private val schedulers: SchedulersSet
) : UserIdProvider {

    override fun provideId(): Single<String> =
        Single.zip(
            adsPrivacyService.adsPrivacyConfiguration,
            sessionManager.user.firstOrError()
        ) { config, user ->
            val userId = (user as? Some)?.value?.id
            when {
                applicationSettings.isUserAuthEnabled && !userId.isNullOrEmpty() -> userId
                config.limitAdTracking -> ""
                else -> config.userAdvertisingId
            }
        }
            .subscribeOn(schedulers.io)
}
