/*
 * Lists what the in-app URL screen needs from the app graph; onInit casts the app component to
 * this interface.
 */
package tv.powr.customLink.di

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.di.modules.app.PlayUrlPlaceholders
import com.powr.common.ads.UserIdProvider
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor

interface InAppUrlDependency {

    fun schedulers(): SchedulersSet

    fun screenAnalytics(): ScreenAnalytics

    /**
     * The qualifier selects which UrlPlaceholdersProcessor binding is supplied.
     */
    @PlayUrlPlaceholders
    fun urlPlaceholdersProcessor(): UrlPlaceholdersProcessor

    fun userIdProvider(): UserIdProvider
}
