/*
 * Qualifier that marks the UrlPlaceholdersProcessor meant for play URLs. Dagger can then tell it
 * apart from the ads-qualified processor of the same type. It is kept at runtime.
 */
package co.cytero.di.modules.app

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PlayUrlPlaceholders
