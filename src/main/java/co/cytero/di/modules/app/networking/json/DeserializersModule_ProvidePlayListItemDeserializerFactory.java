/*
 * Supplies the reader that GsonModule registers under PlaylistItem on the shared Gson.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.PlaylistItem;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvidePlayListItemDeserializerFactory implements Factory<JsonDeserializer<PlaylistItem>> {
  @Override
  public JsonDeserializer<PlaylistItem> get() {
    return providePlayListItemDeserializer();
  }

  public static DeserializersModule_ProvidePlayListItemDeserializerFactory create() {
    // Returns the single INSTANCE; the JVM builds it when this call first reaches InstanceHolder,
    // and every later call returns that object.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static form for generated code; a null reader from the module throws NullPointerException
   * rather than reaching GsonBuilder.
   */
  public static JsonDeserializer<PlaylistItem> providePlayListItemDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.providePlayListItemDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvidePlayListItemDeserializerFactory INSTANCE = new DeserializersModule_ProvidePlayListItemDeserializerFactory();
  }
}
