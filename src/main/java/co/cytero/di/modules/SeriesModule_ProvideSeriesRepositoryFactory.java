/*
 * Assembles a SeriesRepository from six collaborators: common network pipelines, the remote
 * SeriesApi, episode and season local data sources, application settings and a schedulers set. The
 * constructor and create() only store the six Providers. Each dependency is resolved inside get(),
 * in parameter order, and passed to SeriesModule.provideSeriesRepository. The SeriesApi and both
 * local data sources have their own SeriesModule factories in this package, so building one
 * repository can run that whole chain.
 */
package co.cytero.di.modules;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.series.api.SeriesApi;
import tv.powr.series.api.sources.EpisodesLocalDataSource;
import tv.powr.series.api.sources.SeasonsLocalDataSource;
import tv.powr.series.domain.SeriesRepository;

public final class SeriesModule_ProvideSeriesRepositoryFactory implements Factory<SeriesRepository> {
  private final Provider<CommonPipelines> pipelineProvider;

  private final Provider<SeriesApi> apiProvider;

  private final Provider<EpisodesLocalDataSource> episodesLocalDataSourceProvider;

  private final Provider<SeasonsLocalDataSource> seasonsLocalDataSourceProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<SchedulersSet> schedulersSetProvider;

  /**
   * Parameter order is fixed and create() repeats it, so adding a dependency means changing the
   * constructor, create(), get() and provideSeriesRepository together.
   */
  public SeriesModule_ProvideSeriesRepositoryFactory(Provider<CommonPipelines> pipelineProvider,
      Provider<SeriesApi> apiProvider,
      Provider<EpisodesLocalDataSource> episodesLocalDataSourceProvider,
      Provider<SeasonsLocalDataSource> seasonsLocalDataSourceProvider,
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<SchedulersSet> schedulersSetProvider) {
    this.pipelineProvider = pipelineProvider;
    this.apiProvider = apiProvider;
    this.episodesLocalDataSourceProvider = episodesLocalDataSourceProvider;
    this.seasonsLocalDataSourceProvider = seasonsLocalDataSourceProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.schedulersSetProvider = schedulersSetProvider;
  }

  @Override
  public SeriesRepository get() {
    // Every Provider is called on every get(), from pipelines through schedulers. A Provider that
    // builds new objects therefore yields fresh ones for each repository, and the first Provider
    // that throws stops the rest from running.
    return provideSeriesRepository(pipelineProvider.get(), apiProvider.get(), episodesLocalDataSourceProvider.get(), seasonsLocalDataSourceProvider.get(), appSettingsProvider.get(), schedulersSetProvider.get());
  }

  public static SeriesModule_ProvideSeriesRepositoryFactory create(
      Provider<CommonPipelines> pipelineProvider, Provider<SeriesApi> apiProvider,
      Provider<EpisodesLocalDataSource> episodesLocalDataSourceProvider,
      Provider<SeasonsLocalDataSource> seasonsLocalDataSourceProvider,
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<SchedulersSet> schedulersSetProvider) {
    return new SeriesModule_ProvideSeriesRepositoryFactory(pipelineProvider, apiProvider, episodesLocalDataSourceProvider, seasonsLocalDataSourceProvider, appSettingsProvider, schedulersSetProvider);
  }

  /**
   * This static entry point lets callers that already hold all six instances build a repository
   * without going through Providers.
   */
  public static SeriesRepository provideSeriesRepository(CommonPipelines pipeline, SeriesApi api,
      EpisodesLocalDataSource episodesLocalDataSource,
      SeasonsLocalDataSource seasonsLocalDataSource, ApplicationSettings appSettings,
      SchedulersSet schedulersSet) {
    // A null from the module method is rejected with NullPointerException, so a missing repository
    // fails at injection time.
    return Preconditions.checkNotNullFromProvides(SeriesModule.provideSeriesRepository(pipeline, api, episodesLocalDataSource, seasonsLocalDataSource, appSettings, schedulersSet));
  }
}
