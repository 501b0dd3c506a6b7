/*
 * Dagger factory for the settings mapper that KetchMarketModule provides. get and the static
 * provideTvConfigMapper both call the module method and throw if it returns null. The factory
 * holds no providers, so create returns one shared instance from InstanceHolder.
 */
package tv.powr.privacy.ketch;

import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KetchMarketModule_ProvideTvConfigMapperFactory implements Factory<KetchSettingsMapper> {
  @Override
  public KetchSettingsMapper get() {
    return provideTvConfigMapper();
  }

  public static KetchMarketModule_ProvideTvConfigMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KetchSettingsMapper provideTvConfigMapper() {
    return Preconditions.checkNotNullFromProvides(KetchMarketModule.provideTvConfigMapper());
  }

  private static final class InstanceHolder {
    private static final KetchMarketModule_ProvideTvConfigMapperFactory INSTANCE = new KetchMarketModule_ProvideTvConfigMapperFactory();
  }
}
