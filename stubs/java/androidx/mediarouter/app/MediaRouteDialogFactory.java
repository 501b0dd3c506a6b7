// Stand-in for androidx.mediarouter, which no registry here serves. No media route (cast device) is ever found.
// Makes the dialogs a route button would open; the stand-in's button opens none.
package androidx.mediarouter.app;

public class MediaRouteDialogFactory {
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
