package co.cytero.videoapp.ui.base;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.cytero.videoapp.util.AnimUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the phone screens. The screen counts as visible while it is resumed, not hidden and its
 * container is shown; onVisibilityChanged reports each change of that.
 */
public abstract class BaseFragment extends Fragment {

    private final CompositeDisposable mDetachDisposable = new CompositeDisposable();

    private boolean mResumed = false;
    private boolean mContainerVisible = true;
    private boolean mScreenVisible = false;

    public BaseFragment() {
        super();
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Disposed when the fragment is detached. The fragment can take new ones after that.
     */
    public void disposeOnDetach(Disposable disposable) {
        mDetachDisposable.add(disposable);
    }

    @Override
    public void onDetach() {
        mDetachDisposable.clear();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    /**
     * The host activity tells the fragment when it shows or hides the container the fragment is in.
     */
    public void setContainerVisibility(boolean visible) {
        mContainerVisible = visible;
        updateVisibility();
    }

    public boolean isScreenVisible() {
        return mScreenVisible;
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    private void updateVisibility() {
        boolean visible = mResumed && !isHidden() && mContainerVisible;
        if (visible != mScreenVisible) {
            mScreenVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Nullable
    protected View getLoadingProgressView() {
        return null;
    }

    /**
     * Does nothing when the fragment is not added, so late async callbacks are harmless.
     */
    public void showLoadingProgress() {
        if (isAdded()) {
            View loadingProgressView = getLoadingProgressView();
            if (loadingProgressView != null) {
                AnimUtil.showWithFade(loadingProgressView);
            }
        }
    }

    public void hideLoadingProgress() {
        if (isAdded()) {
            View loadingProgressView = getLoadingProgressView();
            if (loadingProgressView != null) {
                AnimUtil.hideWithFade(loadingProgressView);
            }
        }
    }
}
