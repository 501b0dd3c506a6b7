package tv.powr.core.di

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import tv.powr.core.ApplicationConfig
import tv.powr.core.app.CoreApplication

@Module
@InstallIn(SingletonComponent::class)
object ConfigModule {

    /**
     * The config is the one the app subclass supplies, so the application must be a CoreApplication.
     */
    @Provides
    fun provideApplicationConfig(application: Application): ApplicationConfig =
        (application as CoreApplication).provideConfig()
}
