/*
 * Feeds GsonModule the AdsSource reader. That reader needs the Android Context so the module can
 * ask AppUtil for this device's app source.
 */
package co.cytero.di.modules.app.networking.json;

import android.content.Context;

import co.cytero.core.api.model.AdsSource;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() reads the Context and builds a new deserializer through the module.
 */
public final class DeserializersModule_ProvideAdsSourceDeserializerFactory implements Factory<JsonDeserializer<AdsSource>> {
  private final Provider<Context> contextProvider;

  public DeserializersModule_ProvideAdsSourceDeserializerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JsonDeserializer<AdsSource> get() {
    // The source is read when the reader is built, so a reader keeps the source it saw. Since
    // GsonModule's Gson is @Singleton, that happens once per component.
    return provideAdsSourceDeserializer(contextProvider.get());
  }

  /**
   * Unlike the no-input factories, each create() returns a new factory, since each one holds its
   * own Context provider.
   */
  public static DeserializersModule_ProvideAdsSourceDeserializerFactory create(Provider<Context> contextProvider) {
    return new DeserializersModule_ProvideAdsSourceDeserializerFactory(contextProvider);
  }

  /**
   * Takes a Context directly so generated code holding one can skip the factory; a null from the
   * module throws NullPointerException.
   */
  public static JsonDeserializer<AdsSource> provideAdsSourceDeserializer(Context context) {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideAdsSourceDeserializer(context));
  }
}
