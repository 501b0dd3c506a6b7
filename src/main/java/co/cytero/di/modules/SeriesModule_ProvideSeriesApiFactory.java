/*
 * Turns the app's CyteroApi into the SeriesApi type that the series repository factory consumes,
 * through SeriesModule.provideSeriesApi. The CyteroApi is fetched from its Provider on every
 * get().
 */
package co.cytero.di.modules;

import co.cytero.videoapp.api.CyteroApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.series.api.SeriesApi;

/**
 * Derives the series API from the provided CyteroApi each time get() is called. Nothing is cached
 * here.
 */
public final class SeriesModule_ProvideSeriesApiFactory implements Factory<SeriesApi> {
  private final Provider<CyteroApi> cyteroApiProvider;

  public SeriesModule_ProvideSeriesApiFactory(Provider<CyteroApi> cyteroApiProvider) {
    this.cyteroApiProvider = cyteroApiProvider;
  }

  @Override
  public SeriesApi get() {
    // The CyteroApi Provider runs before the module call, so any failure building CyteroApi
    // surfaces here.
    return provideSeriesApi(cyteroApiProvider.get());
  }

  public static SeriesModule_ProvideSeriesApiFactory create(Provider<CyteroApi> cyteroApiProvider) {
    return new SeriesModule_ProvideSeriesApiFactory(cyteroApiProvider);
  }

  public static SeriesApi provideSeriesApi(CyteroApi cyteroApi) {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(SeriesModule.provideSeriesApi(cyteroApi));
  }
}
