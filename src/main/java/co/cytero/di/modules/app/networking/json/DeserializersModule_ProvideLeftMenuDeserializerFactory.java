/*
 * Supplies the LeftMenu reader that GsonModule registers under LeftMenu.
 */
package co.cytero.di.modules.app.networking.json;

import co.cytero.core.api.model.LeftMenu;

import com.google.gson.JsonDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * No dependencies, so one shared factory instance serves every request; each get() builds a new
 * deserializer through the module.
 */
public final class DeserializersModule_ProvideLeftMenuDeserializerFactory implements Factory<JsonDeserializer<LeftMenu>> {
  @Override
  public JsonDeserializer<LeftMenu> get() {
    return provideLeftMenuDeserializer();
  }

  public static DeserializersModule_ProvideLeftMenuDeserializerFactory create() {
    // The same object on every call: InstanceHolder.INSTANCE, built by the JVM the first time
    // create() reaches that nested class.
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null LeftMenu reader from the module throws NullPointerException here, so GsonModule never
   * receives null from this binding.
   */
  public static JsonDeserializer<LeftMenu> provideLeftMenuDeserializer() {
    return Preconditions.checkNotNullFromProvides(DeserializersModule.provideLeftMenuDeserializer());
  }

  private static final class InstanceHolder {
    private static final DeserializersModule_ProvideLeftMenuDeserializerFactory INSTANCE = new DeserializersModule_ProvideLeftMenuDeserializerFactory();
  }
}
