/*
 * Declares the JSON readers that GsonModule registers on the shared Gson: one per catalogue model,
 * plus one for a whole PurchasedSubscription array. Two of them, Subscription and AdsSource, need
 * the Android Context; each asks AppUtil for this device's app source when it is built and keeps
 * that value. The rest take no input. As a Kotlin object with @JvmStatic methods, the module is
 * called by its generated factories as plain static methods, with no module instance.
 */
package co.cytero.di.modules.app.networking.json

import android.content.Context
import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsSource
import co.cytero.core.api.model.LeftMenu
import co.cytero.core.api.model.LeftMenuItem
import co.cytero.core.api.model.PlaylistItem
import co.cytero.core.api.model.PurchasedSubscription
import co.cytero.core.api.model.SeriesVideoItem
import co.cytero.core.api.model.Subscription
import co.cytero.core.api.model.VideoSource
import co.cytero.core.api.model.serializer.AdsConfigDeserializer
import co.cytero.core.api.model.serializer.AdsSourceDeserializer
import co.cytero.core.api.model.serializer.LeftMenuDeserializer
import co.cytero.core.api.model.serializer.LeftMenuItemDeserializer
import co.cytero.core.api.model.serializer.PlaylistItemDeserializer
import co.cytero.core.api.model.serializer.PurchasedSubscriptionDeserializer
import co.cytero.core.api.model.serializer.PurchasedSubscriptionsArrayDeserializer
import co.cytero.core.api.model.serializer.SeriesVideoItemDeserializer
import co.cytero.core.api.model.serializer.SubscriptionDeserializer
import co.cytero.core.api.model.serializer.VideoSourceDeserializer
import co.cytero.core.util.AppUtil
import com.google.gson.JsonDeserializer
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

/**
 * The custom readers of the catalogue models. Unscoped: each Gson built gets its own instances.
 */
@Module
object DeserializersModule {

    /**
     * Bundles carry a store product id per app source; the source of this device picks it.
     */
    @Provides
    @JvmStatic
    fun provideSubscriptionDeserializer(context: Context): JsonDeserializer<Subscription> =
        SubscriptionDeserializer(AppUtil.getSource(context))

    /**
     * Takes no input, so its factory is one shared object; the reader itself is new on every call.
     */
    @Provides
    @JvmStatic
    fun provideAdsConfigDeserializer(): JsonDeserializer<AdsConfig> = AdsConfigDeserializer()

    /**
     * An ads config's "source" object holds one ad source per app source; this device's is read.
     */
    @Provides
    @JvmStatic
    fun provideAdsSourceDeserializer(context: Context): JsonDeserializer<AdsSource> =
        AdsSourceDeserializer(AppUtil.getSource(context))

    /**
     * Built with no arguments, unlike the AdsSource reader, so it does not depend on the device's
     * app source.
     */
    @Provides
    @JvmStatic
    fun provideVideoSourceDeserializer(): JsonDeserializer<VideoSource> = VideoSourceDeserializer()

    /**
     * Bound for LeftMenu alone; LeftMenuItem has its own binding below, registered under its own
     * type.
     */
    @Provides
    @JvmStatic
    fun provideLeftMenuDeserializer(): JsonDeserializer<LeftMenu> = LeftMenuDeserializer()

    @Provides
    @JvmStatic
    fun provideLeftMenuItemDeserializer(): JsonDeserializer<LeftMenuItem> = LeftMenuItemDeserializer()

    /**
     * Bound type is PlaylistItem; GsonModule registers the result under PlaylistItem::class.java.
     */
    @Provides
    @JvmStatic
    fun providePlayListItemDeserializer(): JsonDeserializer<PlaylistItem> = PlaylistItemDeserializer()

    /**
     * No Context needed, so its generated factory is the shared no-input kind.
     */
    @Provides
    @JvmStatic
    fun provideSeriesVideoItemDeserializer(): JsonDeserializer<SeriesVideoItem> = SeriesVideoItemDeserializer()

    /**
     * Reads one PurchasedSubscription. The array form is a separate binding, because Gson matches
     * each registered adapter by exact type.
     */
    @Provides
    @JvmStatic
    fun providePurchasedSubscriptionDeserializer(): JsonDeserializer<PurchasedSubscription> =
        PurchasedSubscriptionDeserializer()

    /**
     * Array<PurchasedSubscription> is the JVM array PurchasedSubscription[], the type key
     * GsonModule registers it under; a List of purchases would not reach this reader.
     */
    @Provides
    @JvmStatic
    fun providePurchasedSubscriptionsArrayDeserializer(): JsonDeserializer<Array<PurchasedSubscription>> =
        PurchasedSubscriptionsArrayDeserializer()
}
