/*
 * Builds the authentication graph. SessionStorage and SessionManager are built around the object
 * from Session.getInstance(). AuthService combines the session manager with the API service,
 * device and anonymous IDs, analytics and an auth-enabled flag, and the phone and TV interactors
 * both sit on that one AuthService. SessionManager is also exposed as SessionTypeSource, and the
 * ad user ID provider combines it with privacy settings and schedulers. Every binding except
 * UserIdProvider is a singleton.
 */
package co.cytero.di.modules.app

import android.content.Context

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.AuthAnalytics
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.auth.AnonymousUserIdProvider
import co.cytero.core.data.auth.AuthService
import co.cytero.core.data.auth.SessionManager
import co.cytero.core.data.auth.SessionStorage
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.AuthApi
import co.cytero.core.data.network.service.AuthApiService
import co.cytero.core.data.platform.DeviceIdProvider
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.tvapp.domain.auth.AuthInteractorTv
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.domain.auth.AuthInteractorPhone
import co.cytero.videoapp.util.ApplicationSettings

import com.powr.common.ads.AdTrackingUserIdProvider
import com.powr.common.ads.AdsPrivacyService
import com.powr.common.ads.UserIdProvider

import dagger.Module
import dagger.Provides
import dagger.Reusable

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
object AuthModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideAnonymousUserIdProvider(
        context: Context,
    ): AnonymousUserIdProvider = AnonymousUserIdProvider.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthService(
        sessionManager: SessionManager,
        disposable: GlobalDisposable,
        anonymousUserIdProvider: AnonymousUserIdProvider,
        apiService: AuthApiService,
        deviceIdProvider: DeviceIdProvider,
        micrositeProvider: MicrositeProvider,
        analytics: AuthAnalytics,
        applicationSettings: ApplicationSettings,
    ): AuthService {
        // Read once when the singleton is built, so the flag handed to AuthService reflects the
        // setting at that moment.
        val userAuthEnabled = applicationSettings.isUserAuthEnabled
        // These arguments are positional and in a different order from the method parameters. They
        // must match the order of the Impl constructor.
        return AuthService.Impl(
            sessionManager,
            disposable,
            apiService,
            analytics,
            anonymousUserIdProvider,
            micrositeProvider,
            deviceIdProvider,
            userAuthEnabled,
        )
    }

    /**
     * Both storage and manager receive Session.getInstance() directly, instead of getting it
     * through Dagger.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideSessionStorage(
        context: Context,
    ): SessionStorage =
        SessionStorage.Impl(
            session = Session.getInstance(),
            context = context,
        )

    /**
     * Needs SessionStorage, so the storage singleton is created first.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideSessionManager(
        sessionStorage: SessionStorage,
    ): SessionManager =
        SessionManager.Impl(
            oldSession = Session.getInstance(),
            sessionStorage = sessionStorage,
        )

    /**
     * SessionTypeSource consumers share the one SessionManager singleton, not a separate object.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideSessionTypeSource(
        sessionManager: SessionManager,
    ): SessionTypeSource = sessionManager

    /**
     * The phone and TV interactors both wrap the same AuthService singleton.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthInteractorPhone(
        authService: AuthService,
    ): AuthInteractorPhone = AuthInteractorPhone.Impl(authService)

    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthInteractorTv(
        authService: AuthService,
    ): AuthInteractorTv = AuthInteractorTv.Impl(authService)

    @Provides
    @Singleton
    @JvmStatic
    fun provideAuthApiService(
        commonPipelines: CommonPipelines,
        authApi: AuthApi,
    ): AuthApiService =
        AuthApiService.Impl(
            api = authApi,
            pipelines = commonPipelines,
        )

    /**
     * Reusable lets Dagger cache the instance without promising one per component, so callers must
     * not rely on getting the same object.
     */
    @Provides
    @Reusable
    @JvmStatic
    fun provideUserIdProvider(
        sessionManager: SessionManager,
        adsPrivacyService: AdsPrivacyService,
        applicationSettings: ApplicationSettings,
        schedulers: SchedulersSet,
    ): UserIdProvider {
        return AdTrackingUserIdProvider(
            adsPrivacyService,
            sessionManager,
            applicationSettings,
            schedulers,
        )
    }
}
