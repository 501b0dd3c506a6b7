/*
 * Provides one app-wide advertising ID string that is derived from the package name, so it stays
 * stable across launches.
 */
package tv.powr.core.di

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.UUID
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AdsModule {

    @Provides
    @Singleton
    fun provideApplicationAdvertisingId(application: Application): String {
        // The 32-bit hash is sign-extended and used for both UUID halves, so a negative hash fills
        // the high bits with ones.
        val packageNameHash = application.packageName.hashCode().toLong()
        return UUID(packageNameHash, packageNameHash).toString()
    }
}
