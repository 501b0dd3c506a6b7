/*
 * Dagger factory for the Mobile settings mapper. get and the static method call
 * KetchModule.provideMobileConfigMapper and throw on null. create returns one shared factory from
 * InstanceHolder. Each get still builds a new KetchSettingsMapper.Impl over Ketch::android.
 */
package tv.powr.privacy.ketch;

import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KetchModule_ProvideMobileConfigMapperFactory implements Factory<KetchSettingsMapper> {
  @Override
  public KetchSettingsMapper get() {
    return provideMobileConfigMapper();
  }

  public static KetchModule_ProvideMobileConfigMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KetchSettingsMapper provideMobileConfigMapper() {
    return Preconditions.checkNotNullFromProvides(KetchModule.provideMobileConfigMapper());
  }

  private static final class InstanceHolder {
    private static final KetchModule_ProvideMobileConfigMapperFactory INSTANCE = new KetchModule_ProvideMobileConfigMapperFactory();
  }
}
