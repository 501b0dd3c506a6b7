/*
 * Base for overlay fragments that may only appear in certain orientations. On start and on each
 * configuration change it tests the current orientation against the subclass's bit mask. When the
 * orientation is not allowed, it logs a warning and calls the host's
 * onIncompatibleOverlayOrientation. The fragment does not close itself; that is left to the host.
 * The host activity must implement OverlayCallbacks, since it is cast directly.
 */
package co.cytero.videoapp.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.ui.base.BaseFragment;
import co.cytero.videoapp.util.LogTags;

public abstract class BaseOverlayFragment extends BaseFragment {

    protected OverlayCallbacks mOverlayCallbacks;

    public interface OverlayCallbacks {
        void onIncompatibleOverlayOrientation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before onStart, so the start-time check can already reach the host; the cast throws
        // if the host does not implement OverlayCallbacks.
        mOverlayCallbacks = (OverlayCallbacks) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOverlayCallbacks = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        DPLog.checkpoint(LogTags.LIFECYCLE);

        int currentOrientation = getResources().getConfiguration().orientation;
        closeIfUnavailableOrientation(currentOrientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DPLog.checkpoint(LogTags.LIFECYCLE);
        closeIfUnavailableOrientation(newConfig.orientation);
    }

    private void closeIfUnavailableOrientation(int orientation) {
        if (!isOrientationAvailable(orientation)) {
            DPLog.wt(LogTags.LIFECYCLE, "Orientation [%d] is not available for fragment [%s]", orientation, DPLog.asString(this));
            if (mOverlayCallbacks != null) {
                mOverlayCallbacks.onIncompatibleOverlayOrientation();
            }
        } else {
            DPLog.dt(LogTags.LIFECYCLE, "Orientation [%d] is available for fragment [%s]", orientation, DPLog.asString(this));
        }
    }

    protected boolean isOrientationAvailable(int orientation) {
        // Same mask test as in BaseDialogFragment. With a mask of
        // Configuration.ORIENTATION_LANDSCAPE (2), portrait (1) gives 1 & 2 = 0 and triggers the
        // callback.
        return (orientation & getAvailableOrientations()) != 0;
    }

    protected abstract int getAvailableOrientations();
}
