/*
 * Supplies the reader for a whole PurchasedSubscription[], which GsonModule registers under that
 * array type, apart from the single-item reader. A List of purchases is a different type and does
 * not reach it.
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
public final class DeserializersModule_ProvidePurchasedSubscriptionsArrayDeserializerFactory implements Factory<JsonDeserializer<PurchasedSubscription[]>> {
  @Override
  public JsonDeserializer<PurchasedSubscription[]> get() {
    return providePurchasedSubscriptionsArrayDeserializer();
  }

  public static DeserializersModule_ProvidePurchasedSubscriptionsArrayDeserializerFactory create() {
    // Returns the one shared INSTANCE; the JVM creates it the first time this call reaches
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  /**
   * PurchasedSubscription[] is the Java side of Kotlin's Array<PurchasedSubscription> in
   * DeserializersModule; a null from the module throws NullPointerException.
   */
  public static JsonDeserializer<PurchasedSubscription[]> providePurchasedSubscriptionsArrayDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.providePurchasedSubscriptionsArrayDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvidePurchasedSubscriptionsArrayDeserializerFactory INSTANCE = new DeserializersModule_ProvidePurchasedSubscriptionsArrayDeserializerFactory();
  }
}
