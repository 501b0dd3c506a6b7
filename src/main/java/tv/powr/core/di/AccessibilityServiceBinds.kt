/*
 * Hilt module that gives every injection of AccessibilityService in the singleton component the
 * no-op implementation.
 */
package tv.powr.core.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import tv.powr.core.data.accessibility.AccessibilityService
import tv.powr.core.data.accessibility.NoOpAccessibilityServiceImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class AccessibilityServiceBinds {

    /**
     * Hilt must be able to construct NoOpAccessibilityServiceImpl itself for this binding to
     * compile.
     */
    @Binds
    abstract fun bindAccessibilityService(accessibilityService: NoOpAccessibilityServiceImpl): AccessibilityService
}
