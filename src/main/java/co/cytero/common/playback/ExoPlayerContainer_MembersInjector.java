/*
 * Supplies an ExoPlayerContainer with its closed-captions manager by reading a value from a stored
 * provider and writing it straight into the container's field.
 */
package co.cytero.common.playback;

import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExoPlayerContainer_MembersInjector
    implements MembersInjector<ExoPlayerContainer>
{
    private final Provider<ClosedCaptionsManager> closedCaptionManagerProvider;

    public ExoPlayerContainer_MembersInjector(
            Provider<ClosedCaptionsManager> closedCaptionManagerProvider)
    {
        this.closedCaptionManagerProvider = closedCaptionManagerProvider;
    }

    public static MembersInjector<ExoPlayerContainer> create(
            Provider<ClosedCaptionsManager> closedCaptionManagerProvider)
    {
        return new ExoPlayerContainer_MembersInjector(closedCaptionManagerProvider);
    }

    @Override
    public void injectMembers(ExoPlayerContainer instance)
    {
        // The provider is asked on every call, so whether containers get a fresh or a shared
        // manager depends on its binding.
        injectClosedCaptionManager(instance, closedCaptionManagerProvider.get());
    }

    public static void injectClosedCaptionManager(ExoPlayerContainer instance,
            ClosedCaptionsManager closedCaptionManager)
    {
        // Direct field write, so the field must not be private.
        instance.closedCaptionManager = closedCaptionManager;
    }
}
