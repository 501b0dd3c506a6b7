/*
 * Supplies the LeftMenuItem reader, which GsonModule registers under LeftMenuItem apart from the
 * LeftMenu reader.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.LeftMenuItem;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvideLeftMenuItemDeserializerFactory implements Factory<JsonDeserializer<LeftMenuItem>> {
  @Override
  public JsonDeserializer<LeftMenuItem> get() {
    return provideLeftMenuItemDeserializer();
  }

  public static DeserializersModule_ProvideLeftMenuItemDeserializerFactory create() {
    // Always the one shared factory; INSTANCE is built by the JVM when InstanceHolder is first
    // reached through this call.
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null reader from DeserializersModule throws NullPointerException here, before it gets to the
   * GsonBuilder in GsonModule.
   */
  public static JsonDeserializer<LeftMenuItem> provideLeftMenuItemDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideLeftMenuItemDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvideLeftMenuItemDeserializerFactory INSTANCE = new DeserializersModule_ProvideLeftMenuItemDeserializerFactory();
  }
}
