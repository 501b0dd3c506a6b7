/*
 * Binds four platform-facing interfaces to their Impl classes, each built from the Context
 * available in the graph. @Singleton scopes each binding to its component, so all consumers there
 * share one instance. @JvmStatic turns each function into a static method that Java callers can
 * reach without the object instance.
 */
package co.cytero.di.modules.app.platform

import android.content.Context
import co.cytero.common.platform.AppResources
import co.cytero.core.data.platform.OrientationSource
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

/**
 * Context-backed lookups of the app's resources, strings, date formats and device orientation.
 */
@Module
object ResourcesModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideAppResources(context: Context): AppResources = AppResources.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    fun provideStringResources(context: Context): StringResources = StringResources.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    fun provideTimeDateFormatter(context: Context): TimeDateFormatter = TimeDateFormatter.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    fun provideOrientationSource(context: Context): OrientationSource = OrientationSource.Impl(context)
}
