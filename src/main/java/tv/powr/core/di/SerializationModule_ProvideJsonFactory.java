/*
 * Supplies the kotlinx Json instance from SerializationModule.INSTANCE.provideJson and needs no
 * inputs. create() returns one shared factory held in InstanceHolder, yet each get() still asks
 * the module again.
 */
package tv.powr.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class SerializationModule_ProvideJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static SerializationModule_ProvideJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson() {
    return Preconditions.checkNotNullFromProvides(SerializationModule.INSTANCE.provideJson());
  }

  /**
   * The nested holder defers building the shared factory until create() first touches it, and JVM
   * class initialization runs that only once.
   */
  private static final class InstanceHolder {
    private static final SerializationModule_ProvideJsonFactory INSTANCE = new SerializationModule_ProvideJsonFactory();
  }
}
