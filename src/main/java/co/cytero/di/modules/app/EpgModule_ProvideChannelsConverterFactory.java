/*
 * Produces the ChannelsViewDataConverter from StringResources and a TimeDateFormatter through
 * EpgModule.provideChannelsConverter, resolving both inputs on every call.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.platform.TimeDateFormatter;
import co.cytero.tvapp.ui.viewmodel.epg.ChannelsViewDataConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChannelsViewDataConverter through EpgModule.provideChannelsConverter. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideChannelsConverterFactory implements Factory<ChannelsViewDataConverter> {
  /**
   * The MenuRouter and EpgConverter factories in this package also take StringResources.
   */
  private final Provider<StringResources> stringResourcesProvider;

  /**
   * Second module argument, resolved after the string resources.
   */
  private final Provider<TimeDateFormatter> timeFormatterProvider;

  /**
   * Stores the pair of providers; neither is asked here.
   */
  public EpgModule_ProvideChannelsConverterFactory(Provider<StringResources> stringResourcesProvider, Provider<TimeDateFormatter> timeFormatterProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
    this.timeFormatterProvider = timeFormatterProvider;
  }

  @Override
  public ChannelsViewDataConverter get() {
    // String resources first, formatter second, matching the module's parameter order; nothing
    // from a previous call is reused.
    return provideChannelsConverter(stringResourcesProvider.get(), timeFormatterProvider.get());
  }

  public static EpgModule_ProvideChannelsConverterFactory create(Provider<StringResources> stringResourcesProvider, Provider<TimeDateFormatter> timeFormatterProvider) {
    return new EpgModule_ProvideChannelsConverterFactory(stringResourcesProvider, timeFormatterProvider);
  }

  public static ChannelsViewDataConverter provideChannelsConverter(StringResources stringResources, TimeDateFormatter timeFormatter) {
    // A null converter from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideChannelsConverter(stringResources, timeFormatter));
  }
}
