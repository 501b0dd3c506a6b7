// Stand-in for androidx.mediarouter, which no registry here serves. No media route (cast device) is ever found.
// The dialog that would control the selected route.
package androidx.mediarouter.app;

import androidx.fragment.app.DialogFragment;

public class MediaRouteControllerDialogFragment extends DialogFragment {
}
