package tv.powr.core.di

import android.app.Application
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Singleton

@Module
object AdsModule {

    @Provides
    @Singleton
    fun provideApplicationAdvertisingId(application: Application): String {
        // The same hash fills both UUID halves, so the id is fixed per package name.
        val packageNameHash = application.packageName.hashCode().toLong()
        return UUID(packageNameHash, packageNameHash).toString()
    }
}
