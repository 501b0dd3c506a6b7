/*
 * Source of ad configuration, delivered as a Flow of AdConfig values.
 */
package tv.powr.core.data.ad

import kotlinx.coroutines.flow.Flow

interface AdConfigProvider {
    fun provideAdConfig(): Flow<AdConfig>
}
