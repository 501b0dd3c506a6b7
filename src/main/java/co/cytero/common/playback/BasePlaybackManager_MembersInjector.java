/*
 * Fills the three dependency fields of a BasePlaybackManager from providers. injectMembers pulls
 * one value from each provider and hands it to a static setter that writes the field directly. The
 * static setters can also be called on their own to set one field without touching the others.
 */
package co.cytero.common.playback;

import co.cytero.common.data.PrepareManager;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePlaybackManager_MembersInjector
    implements MembersInjector<BasePlaybackManager>
{
    private final Provider<PrepareManager> mPrepareManagerProvider;
    private final Provider<IAdsManager> mAdsManagerProvider;
    private final Provider<IHistoryProgressRepository> mHistoryRepositoryProvider;

    /**
     * Providers are only stored here; no value is fetched until injectMembers runs.
     */
    public BasePlaybackManager_MembersInjector(Provider<PrepareManager> mPrepareManagerProvider,
            Provider<IAdsManager> mAdsManagerProvider,
            Provider<IHistoryProgressRepository> mHistoryRepositoryProvider)
    {
        this.mPrepareManagerProvider = mPrepareManagerProvider;
        this.mAdsManagerProvider = mAdsManagerProvider;
        this.mHistoryRepositoryProvider = mHistoryRepositoryProvider;
    }

    public static MembersInjector<BasePlaybackManager> create(
            Provider<PrepareManager> mPrepareManagerProvider,
            Provider<IAdsManager> mAdsManagerProvider,
            Provider<IHistoryProgressRepository> mHistoryRepositoryProvider)
    {
        return new BasePlaybackManager_MembersInjector(mPrepareManagerProvider,
                mAdsManagerProvider, mHistoryRepositoryProvider);
    }

    @Override
    public void injectMembers(BasePlaybackManager instance)
    {
        // Every call asks each provider again, so whether repeated injections share one object
        // depends on how that provider is bound. Fields are set in a fixed order: prepare manager,
        // then ads manager, then history repository.
        injectMPrepareManager(instance, mPrepareManagerProvider.get());
        injectMAdsManager(instance, mAdsManagerProvider.get());
        injectMHistoryRepository(instance, mHistoryRepositoryProvider.get());
    }

    public static void injectMPrepareManager(BasePlaybackManager instance,
            PrepareManager mPrepareManager)
    {
        // Writes the field directly, so the field must stay visible within this package; making it
        // private would break this class.
        instance.mPrepareManager = mPrepareManager;
    }

    public static void injectMAdsManager(BasePlaybackManager instance, IAdsManager mAdsManager)
    {
        instance.mAdsManager = mAdsManager;
    }

    public static void injectMHistoryRepository(BasePlaybackManager instance,
            IHistoryProgressRepository mHistoryRepository)
    {
        instance.mHistoryRepository = mHistoryRepository;
    }
}
