/*
 * Supplies a Gson by handing ten JSON deserializers to GsonModule.provideGson. Each call to get()
 * pulls every deserializer from its provider and passes them in the module method's parameter
 * order. The result goes through Preconditions.checkNotNullFromProvides. create() builds a factory
 * around a set of providers, and the static provideGson serves callers that already hold the
 * deserializers and need no providers.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.AdsConfig;
import co.cytero.core.api.model.AdsSource;
import co.cytero.core.api.model.LeftMenu;
import co.cytero.core.api.model.LeftMenuItem;
import co.cytero.core.api.model.PlaylistItem;
import co.cytero.core.api.model.PurchasedSubscription;
import co.cytero.core.api.model.SeriesVideoItem;
import co.cytero.core.api.model.Subscription;
import co.cytero.core.api.model.VideoSource;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the Gson from the ten deserializers, read in the module method's parameter order. The
 * component wraps this factory in DoubleCheck, so one Gson is built.
 */
public final class GsonModule_ProvideGsonFactory implements Factory<Gson> {
  /**
   * The ten provider fields keep providers rather than deserializers, so no deserializer is
   * fetched until get() actually builds a Gson.
   */
  private final Provider<JsonDeserializer<Subscription>> subscriptionDeserializerProvider;

  private final Provider<JsonDeserializer<AdsConfig>> adsConfigDeserializerProvider;

  private final Provider<JsonDeserializer<AdsSource>> adsSourceDeserializerProvider;

  private final Provider<JsonDeserializer<VideoSource>> videoSourceDeserializerProvider;

  private final Provider<JsonDeserializer<LeftMenu>> leftMenuDeserializerProvider;

  private final Provider<JsonDeserializer<LeftMenuItem>> leftMenuItemDeserializerProvider;

  private final Provider<JsonDeserializer<PlaylistItem>> playListItemDeserializerProvider;

  private final Provider<JsonDeserializer<SeriesVideoItem>> seriesVideoItemDeserializerProvider;

  private final Provider<JsonDeserializer<PurchasedSubscription>> purchasedSubscriptionDeserializerProvider;

  /**
   * This is a separate binding from the element deserializer above, because
   * JsonDeserializer<PurchasedSubscription[]> and JsonDeserializer<PurchasedSubscription> are
   * distinct Dagger keys.
   */
  private final Provider<JsonDeserializer<PurchasedSubscription[]>> purchasedSubscriptionsArrayDeserializerProvider;

  public GsonModule_ProvideGsonFactory(
      Provider<JsonDeserializer<Subscription>> subscriptionDeserializerProvider,
      Provider<JsonDeserializer<AdsConfig>> adsConfigDeserializerProvider,
      Provider<JsonDeserializer<AdsSource>> adsSourceDeserializerProvider,
      Provider<JsonDeserializer<VideoSource>> videoSourceDeserializerProvider,
      Provider<JsonDeserializer<LeftMenu>> leftMenuDeserializerProvider,
      Provider<JsonDeserializer<LeftMenuItem>> leftMenuItemDeserializerProvider,
      Provider<JsonDeserializer<PlaylistItem>> playListItemDeserializerProvider,
      Provider<JsonDeserializer<SeriesVideoItem>> seriesVideoItemDeserializerProvider,
      Provider<JsonDeserializer<PurchasedSubscription>> purchasedSubscriptionDeserializerProvider,
      Provider<JsonDeserializer<PurchasedSubscription[]>> purchasedSubscriptionsArrayDeserializerProvider) {
    // Providers are stored without null checks, so a null provider only fails later, when get()
    // calls it.
    this.subscriptionDeserializerProvider = subscriptionDeserializerProvider;
    this.adsConfigDeserializerProvider = adsConfigDeserializerProvider;
    this.adsSourceDeserializerProvider = adsSourceDeserializerProvider;
    this.videoSourceDeserializerProvider = videoSourceDeserializerProvider;
    this.leftMenuDeserializerProvider = leftMenuDeserializerProvider;
    this.leftMenuItemDeserializerProvider = leftMenuItemDeserializerProvider;
    this.playListItemDeserializerProvider = playListItemDeserializerProvider;
    this.seriesVideoItemDeserializerProvider = seriesVideoItemDeserializerProvider;
    this.purchasedSubscriptionDeserializerProvider = purchasedSubscriptionDeserializerProvider;
    this.purchasedSubscriptionsArrayDeserializerProvider = purchasedSubscriptionsArrayDeserializerProvider;
  }

  @Override
  public Gson get() {
    // Each call fetches all ten deserializers and builds a new Gson from them. Whether those
    // deserializers are shared between calls depends on their own bindings, not on this factory.
    return provideGson(subscriptionDeserializerProvider.get(), adsConfigDeserializerProvider.get(), adsSourceDeserializerProvider.get(), videoSourceDeserializerProvider.get(), leftMenuDeserializerProvider.get(), leftMenuItemDeserializerProvider.get(), playListItemDeserializerProvider.get(), seriesVideoItemDeserializerProvider.get(), purchasedSubscriptionDeserializerProvider.get(), purchasedSubscriptionsArrayDeserializerProvider.get());
  }

  /**
   * Returns a new factory on every call, since each instance holds its own providers and cannot be
   * shared like the argument-free factories.
   */
  public static GsonModule_ProvideGsonFactory create(
      Provider<JsonDeserializer<Subscription>> subscriptionDeserializerProvider,
      Provider<JsonDeserializer<AdsConfig>> adsConfigDeserializerProvider,
      Provider<JsonDeserializer<AdsSource>> adsSourceDeserializerProvider,
      Provider<JsonDeserializer<VideoSource>> videoSourceDeserializerProvider,
      Provider<JsonDeserializer<LeftMenu>> leftMenuDeserializerProvider,
      Provider<JsonDeserializer<LeftMenuItem>> leftMenuItemDeserializerProvider,
      Provider<JsonDeserializer<PlaylistItem>> playListItemDeserializerProvider,
      Provider<JsonDeserializer<SeriesVideoItem>> seriesVideoItemDeserializerProvider,
      Provider<JsonDeserializer<PurchasedSubscription>> purchasedSubscriptionDeserializerProvider,
      Provider<JsonDeserializer<PurchasedSubscription[]>> purchasedSubscriptionsArrayDeserializerProvider) {
    return new GsonModule_ProvideGsonFactory(subscriptionDeserializerProvider, adsConfigDeserializerProvider, adsSourceDeserializerProvider, videoSourceDeserializerProvider, leftMenuDeserializerProvider, leftMenuItemDeserializerProvider, playListItemDeserializerProvider, seriesVideoItemDeserializerProvider, purchasedSubscriptionDeserializerProvider, purchasedSubscriptionsArrayDeserializerProvider);
  }

  public static Gson provideGson(
      JsonDeserializer<Subscription> subscriptionDeserializer,
      JsonDeserializer<AdsConfig> adsConfigDeserializer,
      JsonDeserializer<AdsSource> adsSourceDeserializer,
      JsonDeserializer<VideoSource> videoSourceDeserializer,
      JsonDeserializer<LeftMenu> leftMenuDeserializer,
      JsonDeserializer<LeftMenuItem> leftMenuItemDeserializer,
      JsonDeserializer<PlaylistItem> playListItemDeserializer,
      JsonDeserializer<SeriesVideoItem> seriesVideoItemDeserializer,
      JsonDeserializer<PurchasedSubscription> purchasedSubscriptionDeserializer,
      JsonDeserializer<PurchasedSubscription[]> purchasedSubscriptionsArrayDeserializer) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no
    // caller ever receives a null Gson.
    return Preconditions.checkNotNullFromProvides(GsonModule.provideGson(subscriptionDeserializer, adsConfigDeserializer, adsSourceDeserializer, videoSourceDeserializer, leftMenuDeserializer, leftMenuItemDeserializer, playListItemDeserializer, seriesVideoItemDeserializer, purchasedSubscriptionDeserializer, purchasedSubscriptionsArrayDeserializer));
  }
}
