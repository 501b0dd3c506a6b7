/*
 * Base for full-screen overlay dialogs. It gives the dialog a transparent window with the app's
 * dialog animation. On start and on every configuration change it checks whether the current
 * orientation is one the subclass allows, and tells a host that implements OverlayCallbacks when
 * it isn't. Subscriptions passed to disposeOnDismiss live until the dialog is dismissed, and
 * dismissal also notifies a MainActivity host. Subclasses supply the allowed orientations and an
 * optional loading view that the final show and hide methods fade.
 */
package co.cytero.videoapp.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.MainActivity;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.fragment.BaseOverlayFragment;
import co.cytero.videoapp.util.AnimUtil;
import co.cytero.videoapp.util.LogTags;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseDialogFragment extends DialogFragment {

    protected BaseOverlayFragment.OverlayCallbacks mOverlayCallbacks;
    /**
     * Once disposed on dismiss, a CompositeDisposable disposes anything added later right away, so
     * calling disposeOnDismiss after dismissal cancels the subscription immediately.
     */
    private final CompositeDisposable mdismissDisposable = new CompositeDisposable();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
        }
        // onStart runs after this, so the orientation check there can already reach the host.
        // Hosts other than the main screen, such as UserInfoActivity, take no callbacks.
        mOverlayCallbacks = getActivity() instanceof BaseOverlayFragment.OverlayCallbacks
                ? (BaseOverlayFragment.OverlayCallbacks) getActivity() : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the orientation check finds null here and only logs.
        mOverlayCallbacks = null;
    }

    public void disposeOnDismiss(Disposable disposable) {
        mdismissDisposable.add(disposable);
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
        // orientation is a single Configuration value and getAvailableOrientations is a bit mask
        // of them, with portrait 1 and landscape 2. A mask of 1 allows only portrait: landscape
        // gives 2 & 1 = 0, so the host is notified. A mask of 3 allows both. An undefined
        // orientation (0) never passes.
        return (orientation & getAvailableOrientations()) != 0;
    }

    protected abstract int getAvailableOrientations();

    @Nullable
    protected abstract View getLoadingProgressView();

    /**
     * Shows loading progress
     */
    public final void showLoadingProgress() {
        // Does nothing when the fragment is not attached or the subclass has no loading view.
        if (isAdded()) {
            View loadingProgressView = getLoadingProgressView();
            if (loadingProgressView != null) {
                AnimUtil.showWithFade(loadingProgressView);
            }
        }
    }

    /**
     * Hides loading progress
     */
    public final void hideLoadingProgress() {
        if (isAdded()) {
            View loadingProgressView = getLoadingProgressView();
            if (loadingProgressView != null) {
                AnimUtil.hideWithFade(loadingProgressView);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Subscriptions are disposed before MainActivity is told and before the base dismissal
        // runs.
        mdismissDisposable.dispose();
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity) {
            ((MainActivity) activity).onOverlayDialogDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme with no title bar. It is set in onCreate because setStyle has
        // to be called before the dialog is created.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
