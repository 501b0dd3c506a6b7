package co.cytero.core.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import kotlin.Unit;

/**
 * A fragment as its view models see it: its events as streams, and the actions they may take on
 * it.
 */
public interface FragmentHolder {

    Fragment getFragment();

    /**
     * Back presses that reach this fragment, left to its subscribers.
     */
    Observable<Unit> getOnBackPressed();

    Observable<ActivityHolder.ActivityRequestResult> getActivityResult();

    Observable<ScreenConfiguration> getOnConfigurationChange();

    /**
     * True while the fragment is shown to the user.
     */
    Observable<Boolean> getVisibility();

    /**
     * Closes the screen: finishes the activity the fragment is in.
     */
    void finish();

    final class Impl implements FragmentHolder {

        private final Fragment fragment;
        private final Observable<Unit> onBackPressed;
        private final Observable<ActivityHolder.ActivityRequestResult> activityResult;
        private final Observable<ScreenConfiguration> onConfigurationChange;
        private final Observable<Boolean> visibility;

        public Impl(Fragment fragment,
                    Observable<Unit> onBackPressed,
                    Observable<ActivityHolder.ActivityRequestResult> activityResult,
                    Observable<ScreenConfiguration> onConfigurationChange,
                    Observable<Boolean> visibility) {
            this.fragment = fragment;
            this.onBackPressed = onBackPressed;
            this.activityResult = activityResult;
            this.onConfigurationChange = onConfigurationChange;
            this.visibility = visibility;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public Observable<Unit> getOnBackPressed() {
            return onBackPressed;
        }

        @Override
        public Observable<ActivityHolder.ActivityRequestResult> getActivityResult() {
            return activityResult;
        }

        @Override
        public Observable<ScreenConfiguration> getOnConfigurationChange() {
            return onConfigurationChange;
        }

        @Override
        public Observable<Boolean> getVisibility() {
            return visibility;
        }

        /**
         * Does nothing once the fragment is detached, as there is no activity left to finish.
         */
        @Override
        public void finish() {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
