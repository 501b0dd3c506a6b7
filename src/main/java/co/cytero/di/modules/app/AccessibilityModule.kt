/*
 * Binds TouchExplorationStateProvider as an app-wide singleton, built on the accessibility manager
 * taken from the application Context.
 */
package co.cytero.di.modules.app

import android.content.Context

import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.extenstions.accessibilityManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

@Module
object AccessibilityModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideAccessibilityStateProvider(context: Context): TouchExplorationStateProvider {
        // The manager is fetched once, when the singleton is first created.
        val am = context.accessibilityManager
        return TouchExplorationStateProvider.Impl(am)
    }
}
