/*
 * Feeds GsonModule the Subscription reader. That reader needs the Android Context because the
 * module asks AppUtil for this device's app source when building it.
 */
package co.cytero.di.modules.app.networking.json;

import android.content.Context;

import co.cytero.core.api.model.Subscription;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() reads the Context and builds a new deserializer through the module.
 */
public final class DeserializersModule_ProvideSubscriptionDeserializerFactory implements Factory<JsonDeserializer<Subscription>> {
  private final Provider<Context> contextProvider;

  public DeserializersModule_ProvideSubscriptionDeserializerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JsonDeserializer<Subscription> get() {
    // The Context is fetched and the source read on each call, but a built reader keeps the source
    // it got. With the @Singleton Gson, this runs once per component.
    return provideSubscriptionDeserializer(contextProvider.get());
  }

  /**
   * Each create() returns a new factory, unlike the no-input ones, because each holds its own
   * Context provider.
   */
  public static DeserializersModule_ProvideSubscriptionDeserializerFactory create(Provider<Context> contextProvider) {
    return new DeserializersModule_ProvideSubscriptionDeserializerFactory(contextProvider);
  }

  /**
   * Takes a Context directly for generated code that has one; a null reader from the module throws
   * NullPointerException.
   */
  public static JsonDeserializer<Subscription> provideSubscriptionDeserializer(Context context) {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideSubscriptionDeserializer(context));
  }
}
