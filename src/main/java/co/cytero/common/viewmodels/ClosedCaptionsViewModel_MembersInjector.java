/*
 * Injects a ClosedCaptionsManager into a ClosedCaptionsViewModel. The provider given at
 * construction is queried when injectMembers runs, and the value is assigned to the view model's
 * field.
 */
package co.cytero.common.viewmodels;

import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClosedCaptionsViewModel_MembersInjector
    implements MembersInjector<ClosedCaptionsViewModel>
{
    private final Provider<ClosedCaptionsManager> closedCaptionsManagerProvider;

    public ClosedCaptionsViewModel_MembersInjector(
            Provider<ClosedCaptionsManager> closedCaptionsManagerProvider)
    {
        this.closedCaptionsManagerProvider = closedCaptionsManagerProvider;
    }

    public static MembersInjector<ClosedCaptionsViewModel> create(
            Provider<ClosedCaptionsManager> closedCaptionsManagerProvider)
    {
        return new ClosedCaptionsViewModel_MembersInjector(closedCaptionsManagerProvider);
    }

    @Override
    public void injectMembers(ClosedCaptionsViewModel instance)
    {
        // No null check is made here, so whatever the provider returns is stored as is.
        injectClosedCaptionsManager(instance, closedCaptionsManagerProvider.get());
    }

    public static void injectClosedCaptionsManager(ClosedCaptionsViewModel instance,
            ClosedCaptionsManager closedCaptionsManager)
    {
        // Needs package-level access to the field, which lives in this same package.
        instance.closedCaptionsManager = closedCaptionsManager;
    }
}
