/*
 * Supplies the AdsConfig reader that GsonModule registers on the shared Gson.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.AdsConfig;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvideAdsConfigDeserializerFactory implements Factory<JsonDeserializer<AdsConfig>> {
  @Override
  public JsonDeserializer<AdsConfig> get() {
    return provideAdsConfigDeserializer();
  }

  public static DeserializersModule_ProvideAdsConfigDeserializerFactory create() {
    // Returns InstanceHolder's INSTANCE, which the JVM creates when create() first touches that
    // class; every later call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static JsonDeserializer<AdsConfig> provideAdsConfigDeserializer() {
    // A null reader from the module throws NullPointerException here, before it can reach
    // GsonBuilder.
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideAdsConfigDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvideAdsConfigDeserializerFactory INSTANCE = new DeserializersModule_ProvideAdsConfigDeserializerFactory();
  }
}
