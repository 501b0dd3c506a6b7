/*
 * Defines a runtime-retained injection scope annotation; bindings carrying it share one instance
 * within the matching scoped component.
 */
package tv.powr.core.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class PerScreen
