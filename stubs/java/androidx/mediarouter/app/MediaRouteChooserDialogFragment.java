// Stand-in for androidx.mediarouter, which no registry here serves. No media route (cast device) is ever found.
// The dialog that would list routes to pick.
package androidx.mediarouter.app;

import androidx.fragment.app.DialogFragment;

public class MediaRouteChooserDialogFragment extends DialogFragment {
}
