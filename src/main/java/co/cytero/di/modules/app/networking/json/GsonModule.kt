/*
 * Builds the one Gson the graph shares: it takes each catalogue reader from DeserializersModule
 * and registers it on a GsonBuilder under its model type. @Singleton makes the component build it
 * once. So every reader is also created once per component, including the two that capture the
 * device's app source. Types with no registered reader are left to Gson's default handling.
 */
package co.cytero.di.modules.app.networking.json

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsSource
import co.cytero.core.api.model.LeftMenu
import co.cytero.core.api.model.LeftMenuItem
import co.cytero.core.api.model.PlaylistItem
import co.cytero.core.api.model.PurchasedSubscription
import co.cytero.core.api.model.SeriesVideoItem
import co.cytero.core.api.model.Subscription
import co.cytero.core.api.model.VideoSource
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

/**
 * The Gson of the shared Retrofit: plain Gson plus the catalogue models' own readers.
 */
@Module(includes = [DeserializersModule::class])
object GsonModule {

    /**
     * Each reader is only a JsonDeserializer, so Gson uses it when reading JSON; writing these
     * types still goes through Gson's default adapter. registerTypeAdapter matches the exact type,
     * so subclasses of these models are not covered, and the array key is PurchasedSubscription[].
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideGson(
        subscriptionDeserializer: JsonDeserializer<Subscription>,
        adsConfigDeserializer: JsonDeserializer<AdsConfig>,
        adsSourceDeserializer: JsonDeserializer<AdsSource>,
        videoSourceDeserializer: JsonDeserializer<VideoSource>,
        leftMenuDeserializer: JsonDeserializer<LeftMenu>,
        leftMenuItemDeserializer: JsonDeserializer<LeftMenuItem>,
        playListItemDeserializer: JsonDeserializer<PlaylistItem>,
        seriesVideoItemDeserializer: JsonDeserializer<SeriesVideoItem>,
        purchasedSubscriptionDeserializer: JsonDeserializer<PurchasedSubscription>,
        purchasedSubscriptionsArrayDeserializer: JsonDeserializer<Array<PurchasedSubscription>>
    ): Gson = GsonBuilder()
        .registerTypeAdapter(Subscription::class.java, subscriptionDeserializer)
        .registerTypeAdapter(AdsConfig::class.java, adsConfigDeserializer)
        .registerTypeAdapter(AdsSource::class.java, adsSourceDeserializer)
        .registerTypeAdapter(VideoSource::class.java, videoSourceDeserializer)
        .registerTypeAdapter(LeftMenu::class.java, leftMenuDeserializer)
        .registerTypeAdapter(LeftMenuItem::class.java, leftMenuItemDeserializer)
        .registerTypeAdapter(PlaylistItem::class.java, playListItemDeserializer)
        .registerTypeAdapter(SeriesVideoItem::class.java, seriesVideoItemDeserializer)
        .registerTypeAdapter(PurchasedSubscription::class.java, purchasedSubscriptionDeserializer)
        .registerTypeAdapter(Array<PurchasedSubscription>::class.java, purchasedSubscriptionsArrayDeserializer)
        .create()
}
