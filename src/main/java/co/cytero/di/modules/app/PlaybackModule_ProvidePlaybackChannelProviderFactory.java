/*
 * Provides the PlaybackChannelProvider from a data repository and a cache repository, which are
 * passed to PlaybackModule.providePlaybackChannelProvider. It takes the same two dependencies as
 * the ContentInfoProvider factory, though it calls a different module method. The repositories are
 * held as providers, and each get() resolves both again and builds a new result through the
 * module.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.data.playback.data.PlaybackChannelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackModule_ProvidePlaybackChannelProviderFactory implements Factory<PlaybackChannelProvider>
{
    /**
     * Both repositories stay unresolved until get() runs, so creating the factory has no side
     * effect on them.
     */
    private final Provider<IDataRepository> dataRepositoryProvider;
    private final Provider<ICacheRepository> cacheRepositoryProvider;

    public PlaybackModule_ProvidePlaybackChannelProviderFactory(Provider<IDataRepository> dataRepositoryProvider,
                                                                Provider<ICacheRepository> cacheRepositoryProvider)
    {
        this.dataRepositoryProvider = dataRepositoryProvider;
        this.cacheRepositoryProvider = cacheRepositoryProvider;
    }

    @Override
    public PlaybackChannelProvider get()
    {
        // The data repository is resolved before the cache repository, following Java's
        // left-to-right argument evaluation. If the first throws, the second is never requested.
        return providePlaybackChannelProvider(this.dataRepositoryProvider.get(), this.cacheRepositoryProvider.get());
    }

    public static PlaybackModule_ProvidePlaybackChannelProviderFactory create(Provider<IDataRepository> dataRepositoryProvider,
                                                                              Provider<ICacheRepository> cacheRepositoryProvider)
    {
        // This returns a new factory per call because the two providers are instance state.
        return new PlaybackModule_ProvidePlaybackChannelProviderFactory(dataRepositoryProvider, cacheRepositoryProvider);
    }

    public static PlaybackChannelProvider providePlaybackChannelProvider(IDataRepository dataRepository,
                                                                         ICacheRepository cacheRepository)
    {
        // checkNotNullFromProvides throws if the module returns null, so get() never yields a null
        // channel provider.
        return Preconditions.checkNotNullFromProvides(PlaybackModule.providePlaybackChannelProvider(dataRepository,
                cacheRepository));
    }
}
