/*
 * Declares what LocalVideoPlayerFactory.Impl reads to construct LocalVideoPlayerImpl. That factory
 * calls these providers only while it first builds the player. PlayerDependencies extends this
 * interface, so one object can serve both factories.
 */
package co.cytero.di.player

import android.content.Context
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper
import co.cytero.core.data.playback.ads.events.AdErrorSource
import co.cytero.core.data.playback.ads.events.AdEventSource
import co.cytero.core.data.playback.closedcaptions.CaptionsTrackSelector

interface LocalVideoPlayerDependencies {

    fun provideContext(): Context
    fun provideSchedulersSet(): SchedulersSet
    fun provideCaptionsTrackSelector(): CaptionsTrackSelector
    fun provideAdEventSource(): AdEventSource
    fun provideAdErrorSource(): AdErrorSource
    fun provideBindableAdViewProviderWrapper(): BindableAdViewProviderWrapper
}
