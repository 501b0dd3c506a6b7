/*
 * Qualifier tagging the ad URL placeholder processor binding, kept at runtime.
 */
package co.cytero.di.modules.app

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AdsPlaceholders
