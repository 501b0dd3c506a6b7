/*
 * Dagger factory for the Mapper<List<Perk>, List<PerkStatus>> binding. get() pulls StringResources
 * from its Provider and obtains a PerksStatusMapper from
 * ViewModelMappersModule.providePerkStatusMapper.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.paywall.domain.entities.Perk;
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus;
import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvidePerkStatusMapperFactory implements Factory<Mapper<List<Perk>, List<PerkStatus>>> {
  private final Provider<StringResources> stringResourcesProvider;

  public ViewModelMappersModule_ProvidePerkStatusMapperFactory(Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public Mapper<List<Perk>, List<PerkStatus>> get() {
    // Each call reaches the module again, which constructs a new PerksStatusMapper every time.
    return providePerkStatusMapper(stringResourcesProvider.get());
  }

  public static ViewModelMappersModule_ProvidePerkStatusMapperFactory create(Provider<StringResources> stringResourcesProvider) {
    return new ViewModelMappersModule_ProvidePerkStatusMapperFactory(stringResourcesProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from the module into a NullPointerException rather than
   * passing null on to PayWallViewDataMapper.
   */
  public static Mapper<List<Perk>, List<PerkStatus>> providePerkStatusMapper(StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.providePerkStatusMapper(stringResources));
  }
}
