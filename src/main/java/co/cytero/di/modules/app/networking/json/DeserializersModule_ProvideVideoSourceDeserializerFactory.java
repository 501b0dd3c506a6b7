/*
 * Supplies the VideoSource reader that GsonModule registers on the shared Gson under VideoSource.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.VideoSource;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvideVideoSourceDeserializerFactory implements Factory<JsonDeserializer<VideoSource>> {
  @Override
  public JsonDeserializer<VideoSource> get() {
    return provideVideoSourceDeserializer();
  }

  public static DeserializersModule_ProvideVideoSourceDeserializerFactory create() {
    // Returns the single INSTANCE, created by the JVM when InstanceHolder is first reached through
    // this call.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static form for generated code; a null reader from the module throws NullPointerException
   * before it can be registered.
   */
  public static JsonDeserializer<VideoSource> provideVideoSourceDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideVideoSourceDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvideVideoSourceDeserializerFactory INSTANCE = new DeserializersModule_ProvideVideoSourceDeserializerFactory();
  }
}
