/*
 * Defines a runtime-retained injection qualifier that keeps bindings sharing one type apart.
 */
package tv.powr.core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@MustBeDocumented
@Retention(value = AnnotationRetention.RUNTIME)
@Qualifier
annotation class Mobile
