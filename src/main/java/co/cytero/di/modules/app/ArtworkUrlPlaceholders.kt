/*
 * Runtime-retained Dagger qualifier for telling apart bindings of one type.
 */
package co.cytero.di.modules.app

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ArtworkUrlPlaceholders
