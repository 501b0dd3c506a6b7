/*
 * Dagger qualifier that tells an advertising ID binding apart from others of its type.
 */
package tv.powr.core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationAdvertisingId
