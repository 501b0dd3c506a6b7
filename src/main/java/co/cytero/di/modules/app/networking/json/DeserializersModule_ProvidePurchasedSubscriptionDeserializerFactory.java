/*
 * Supplies the reader for one PurchasedSubscription. GsonModule registers it under that class,
 * separate from the array reader, since Gson picks adapters by exact type.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.PurchasedSubscription;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvidePurchasedSubscriptionDeserializerFactory implements Factory<JsonDeserializer<PurchasedSubscription>> {
  @Override
  public JsonDeserializer<PurchasedSubscription> get() {
    return providePurchasedSubscriptionDeserializer();
  }

  public static DeserializersModule_ProvidePurchasedSubscriptionDeserializerFactory create() {
    // Every call returns the same INSTANCE, which the JVM creates on first access to
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static form generated code can call without the factory; a null reader from the module throws
   * NullPointerException here.
   */
  public static JsonDeserializer<PurchasedSubscription> providePurchasedSubscriptionDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.providePurchasedSubscriptionDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvidePurchasedSubscriptionDeserializerFactory INSTANCE = new DeserializersModule_ProvidePurchasedSubscriptionDeserializerFactory();
  }
}
