/*
 * Provides a SeasonsLocalDataSource from SeriesModule with no inputs. Because the factory holds no
 * state, create() hands out a single shared instance that is built lazily.
 */
package co.cytero.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.powr.series.api.sources.SeasonsLocalDataSource;

public final class SeriesModule_ProvideSeasonsLocalDataSourceFactory implements Factory<SeasonsLocalDataSource> {
  @Override
  public SeasonsLocalDataSource get() {
    return provideSeasonsLocalDataSource();
  }

  public static SeriesModule_ProvideSeasonsLocalDataSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SeasonsLocalDataSource provideSeasonsLocalDataSource() {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(SeriesModule.provideSeasonsLocalDataSource());
  }

  /**
   * The holder class is initialized on the first create() call, which the JVM makes thread-safe.
   */
  private static final class InstanceHolder {
    private static final SeriesModule_ProvideSeasonsLocalDataSourceFactory INSTANCE = new SeriesModule_ProvideSeasonsLocalDataSourceFactory();
  }
}
