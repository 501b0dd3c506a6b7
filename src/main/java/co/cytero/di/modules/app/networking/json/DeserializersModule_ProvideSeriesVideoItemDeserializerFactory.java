/*
 * Supplies the SeriesVideoItem reader that GsonModule registers on the shared Gson under
 * SeriesVideoItem.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.SeriesVideoItem;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvideSeriesVideoItemDeserializerFactory implements Factory<JsonDeserializer<SeriesVideoItem>> {
  @Override
  public JsonDeserializer<SeriesVideoItem> get() {
    return provideSeriesVideoItemDeserializer();
  }

  public static DeserializersModule_ProvideSeriesVideoItemDeserializerFactory create() {
    // Always the same object: InstanceHolder.INSTANCE, built by the JVM once this call first
    // touches that class.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static form for generated code; a null reader from DeserializersModule throws
   * NullPointerException here, before GsonBuilder sees it.
   */
  public static JsonDeserializer<SeriesVideoItem> provideSeriesVideoItemDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideSeriesVideoItemDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvideSeriesVideoItemDeserializerFactory INSTANCE = new DeserializersModule_ProvideSeriesVideoItemDeserializerFactory();
  }
}
