/*
 * Hosts a VideoConsumptionExampleFragment over a blurred copy of the thumbnail passed in the
 * launching intent, and exposes the ad container view through a getter. Dependencies are injected,
 * and the playback lifecycle holder is pointed at this activity, before super.onCreate runs.
 * Pause, resume and back presses are forwarded to the ads manager. Results for request codes 101
 * and 102 either swap in a fresh fragment after telling the view model to ignore auth, or close
 * the activity.
 */
package co.cytero.tvapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.di.AppComponent;
import co.cytero.tvapp.ui.activity.base.NonRecoverableActivity;
import co.cytero.tvapp.ui.viewmodel.bundles.RootBundle;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.ads.UIEvent;
import co.cytero.videoapp.util.ApplicationSettings;
import co.cytero.videoapp.util.ImageUtil;

import javax.inject.Inject;

public class VideoExampleActivity extends NonRecoverableActivity {

    /**
     * Intent extra keys. Within this class only THUMBNAIL is read.
     */
    public static final String DISPLAY_AS_VIDEO = "isVideo";
    public static final String SERIES_UID = "seriesUid";
    public static final String VIDEO_UID = "videoUid";
    public static final String CHANNEL_ID = "channelId";
    public static final String THUMBNAIL = "thumbnail";
    public static final String EXTRA_SEARCH_REF = "extra_nav_arg_item";

    @Inject
    public IAdsManager adsManager;
    @Inject
    public ICacheRepository cacheRepository;
    @Inject
    ApplicationSettings appSettings;

    private AccessTypeViewModel viewModel;
    private ViewGroup adsContainer;

    public VideoExampleActivity() {
        super(R.layout.tv_activity_video_example);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and the lifecycle holder setup come before super.onCreate, so the fields are
        // already set if anything in the base class's onCreate reaches them.
        AppComponent appComponent = CyteroApplication.getInstance().getAppComponent();
        appComponent.inject(this);
        appComponent.providePlaybackActivityLifecycleHolder().setLifecycle(this);
        super.onCreate(savedInstanceState);
        // When the base class reports a task recreation, setup stops here and viewModel and
        // adsContainer stay null.
        if (isTaskRecreating()) {
            return;
        }
        // The factory receives the injected settings, so this must stay after the inject call
        // above.
        AccessTypeViewModel.Factory factory = new AccessTypeViewModel.Factory(appSettings);
        viewModel = new ViewModelProvider(this, factory).get(AccessTypeViewModel.class);
        ImageView backgroundImage = findViewById(R.id.video_background);
        adsContainer = findViewById(R.id.ad_container);
        ImageUtil.builder()
                .setView(backgroundImage)
                .setThumbnail((Thumbnail) getIntent().getSerializableExtra(THUMBNAIL))
                .setLogSubject("VideoExampleActivity")
                .setTransformationType(ImageUtil.Builder.TransformationType.BLUR)
                .show();
        // The fragment is added only on first creation. After a restore, the FragmentManager
        // brings back the saved fragment, and adding again would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            VideoConsumptionExampleFragment fragment = new VideoConsumptionExampleFragment();
            // If not retained (or first creation)
            transaction.add(R.id.videoFragment, fragment, "VideoConsumption");
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onActivityPause();
        CyteroApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onActivityResume();
        CyteroApplication.activityResumed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras. The fragment and
        // background already shown are not rebuilt.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The ads manager hears about the back press before super, which may finish the activity.
        adsManager.onUiEvent(UIEvent.BACK_PRESSED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 101 and 102 are handled, and any other code is ignored. For both,
        // RESULT_OK makes the view model ignore auth and replaces the fragment with a new instance
        // under the same tag, so it starts over.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.ignoreAuth();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                VideoConsumptionExampleFragment newFragment = new VideoConsumptionExampleFragment();
                fragmentTransaction.replace(R.id.videoFragment, newFragment, "VideoConsumption");
                // commitAllowingStateLoss keeps the commit from throwing if the activity state has
                // already been saved when the result arrives.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                if (data != null) {
                    // When 101 does not succeed, a message from the BundleResult under the
                    // result_data extra is shown, if one came back, before the activity finishes.
                    RootBundle.BundleResult parcelableExtra = data.getParcelableExtra("result_data");
                    if (parcelableExtra != null) {
                        Toast.makeText(this, parcelableExtra.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                finish();
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.ignoreAuth();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                VideoConsumptionExampleFragment newFragment = new VideoConsumptionExampleFragment();
                fragmentTransaction.replace(R.id.videoFragment, newFragment, "VideoConsumption");
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                finish();
            }
        }
    }

    /**
     * Returns null until onCreate has passed the recreation check and looked up R.id.ad_container.
     */
    public ViewGroup getAdsContainer() {
        return adsContainer;
    }
}
