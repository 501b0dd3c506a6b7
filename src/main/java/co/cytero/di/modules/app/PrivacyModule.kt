package co.cytero.di.modules.app

import android.content.Context
import androidx.preference.PreferenceManager
import co.cytero.core.data.ConsumerProvider
import co.cytero.videoapp.R
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.util.ApplicationSettings
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Named
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import tv.powr.core.di.Mobile
import tv.powr.core.di.TV
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.ResolvingPrivacyProvider
import tv.powr.privacy.didomi.ConsumerBasedDidomiProvider
import tv.powr.privacy.didomi.DidomiPrivacyProvider
import tv.powr.privacy.didomi.DidomiProvider
import tv.powr.privacy.ketch.data.KetchStorage
import tv.powr.privacy.ketch.data.KetchStorageImpl
import tv.powr.privacy.ketch.domain.KetchPrivacyProvider
import tv.powr.privacy.ketch.domain.KetchProvider
import tv.powr.privacy.ketch.domain.RemoteConfigKetchProvider
import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper

/**
 * Module contributing instances responsible for managing the consent SDKs
 * and the associated privacy utilities.
 */
@Module
@Suppress("MemberVisibilityCanBePrivate")
object PrivacyModule {

    /**
     * @return Didomi SDK wrapper instance configured for the current platform (TV or mobile).
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideDidomiInitializer(
        context: Context,
        consumerProvider: ConsumerProvider,
        appSettings: ApplicationSettings
    ): DidomiProvider = ConsumerBasedDidomiProvider(
        consumerProvider,
        appSettings,
        when {
            // The notice string is picked once, when this singleton is first built; the provider
            // gets only the resulting string, so it cannot switch between the TV and mobile notice
            // later.
            appSettings.isTV() -> context.getString(R.string.didomi_platform_notice_tv)
            else -> context.getString(R.string.didomi_platform_notice)
        }
    )

    /**
     * @return [PrivacyProvider] implementation specific to Didomi.
     */
    @Provides
    @JvmStatic
    @Named("didomi")
    fun provideDidomiPrivacyProvider(
        context: Context,
        didomiProvider: DidomiProvider
    ): PrivacyProvider = DidomiPrivacyProvider(
        didomiProvider,
        PreferenceManager.getDefaultSharedPreferences(context)
    )

    /**
     * @return [PrivacyProvider] implementation specific to Ketch.
     */
    @Provides
    @JvmStatic
    @Named("ketch")
    fun provideKetchPrivacyProvider(
        storage: KetchStorage,
        ketchProvider: KetchProvider
    ): PrivacyProvider = KetchPrivacyProvider(storage, ketchProvider)

    /**
     * @return [PrivacyProvider] implementation that resolves consent data based on the remote config.
     */
    @Provides
    @JvmStatic
    fun provideResolvingPrivacyProvider(
        remoteConfig: IRemoteConfig,
        didomiProvider: DidomiProvider,
        @Named("didomi")
        didomiPrivacyProvider: PrivacyProvider,
        @Named("ketch")
        ketchPrivacyProvider: PrivacyProvider,
    ): PrivacyProvider = ResolvingPrivacyProvider(
        remoteConfig,
        didomiProvider,
        didomiPrivacyProvider,
        ketchPrivacyProvider,
    )

    /**
     * @return [KetchStorage] instance, used for storing user privacy data.
     */
    @Provides
    @JvmStatic
    @Reusable
    fun provideKetchStorage(context: Context): KetchStorage {
        // Ketch data lives in its own "ketch_preferences" file, apart from the default shared
        // preferences handed to the Didomi provider. Renaming this file leaves earlier stored
        // Ketch data unread.
        val sharedPreferences = context.getSharedPreferences("ketch_preferences", Context.MODE_PRIVATE)

        // @Reusable lets Dagger hand out more than one KetchStorageImpl. Android returns the same
        // SharedPreferences object for the same file name within a process, so all of them read
        // and write the same data.
        return KetchStorageImpl(sharedPreferences)
    }

    /**
     * @return [KetchProvider] instance, responsible for handling the provided Ketch configuration data
     * from the remote config.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideKetchProvider(
        remoteConfig: IRemoteConfig,
        appSettings: ApplicationSettings,
        @TV tvConfigMapper: KetchSettingsMapper,
        @Mobile mobileConfigMapper: KetchSettingsMapper
    ): KetchProvider = RemoteConfigKetchProvider(
        remoteConfig,
        appSettings.isTV(),
        tvConfigMapper,
        mobileConfigMapper
    )
}
