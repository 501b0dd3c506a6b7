/*
 * Lists what ad analytics wiring needs from its host: an ad analytics tracker and schedulers.
 */
package co.cytero.core.data.playback.di.dependencies

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.AdAnalytics

interface AdAnalyticsDependencies {

    fun provideAdAnalytics(): AdAnalytics
    fun provideSchedulersSet(): SchedulersSet
}
