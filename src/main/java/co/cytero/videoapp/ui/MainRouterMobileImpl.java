/*
 * Carries out each MainRouter request on the MainActivity given to the constructor, mostly by
 * calling that activity's own methods or starting intents from it. The constructor injects the
 * cache repository through the application's component, so that component must be set up before a
 * router is built. showInfo stores the item in the cache before starting the info page, which
 * receives the item's uid and, at most, one group id. The auth and info launches both call
 * onShowInfoClicked on the activity before starting the new screen.
 */
package co.cytero.videoapp.ui;

import android.content.Intent;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.LoadUrlException;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Playlist;
import co.cytero.core.api.model.VideoGroup;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.data.entity.BundleId;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.InfoActivity;
import co.cytero.videoapp.MainActivity;
import co.cytero.videoapp.emailAuth.EmailAuthActivity;
import co.cytero.videoapp.ui.base.BaseDialogFragment;
import co.cytero.videoapp.ui.base.BaseFragment;
import co.cytero.videoapp.util.ShareUrlHelper;

import java.util.List;

import javax.inject.Inject;

/**
 * The main shell's navigation, carried out by MainActivity.
 */
public class MainRouterMobileImpl implements MainRouter {

    /**
     * Filled by the inject call in the constructor, not by a constructor argument.
     */
    @Inject
    ICacheRepository mCacheRepository;

    private final MainActivity activity;

    public MainRouterMobileImpl(MainActivity activity) {
        this.activity = activity;
        CyteroApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Movies and series open their details screen. Other items open the video info page, which
     * finds the item in the cache.
     */
    @Override
    public void showInfo(VideoGroup group, VideoItem item) {
        // Example: a movie in a Channel goes to onMovieSelected, but the same movie in a Playlist
        // falls through to the info page, because this branch needs a Channel group.
        if (group instanceof Channel && (item.isMovie() || item.isSeries())) {
            activity.onMovieSelected((Channel) group, item);
            return;
        }
        // Must come before startActivity so the item is already cached when the info page looks up
        // the uid passed in the intent.
        mCacheRepository.putItem(item);
        final Intent intent = new Intent(activity, InfoActivity.class)
                .putExtra(InfoActivity.VIDEO_ITEM_UID, item.getUid());
        // A Playlist sends its id as PLAYLIST_ID and any other non-null group sends CHANNEL_ID; a
        // null group sends neither extra.
        if (group instanceof Playlist) {
            intent.putExtra(InfoActivity.PLAYLIST_ID, group.getBaseId());
        } else if (group != null) {
            intent.putExtra(InfoActivity.CHANNEL_ID, group.getBaseId());
        }
        activity.onShowInfoClicked();
        activity.startActivity(intent);
    }

    @Override
    public void showAuthScreen(String from, boolean showSkipButton, int requestCode) {
        final Intent intent = new Intent(activity, EmailAuthActivity.class)
                .putExtra("extra_from", from)
                .putExtra("EXTRA_SHOW_SKIP_BUTTON", showSkipButton);
        activity.onShowInfoClicked();
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showSubscriptionScreen(List<BundleId> bundleIds,
                                       List<BundleId> productIds,
                                       String channelId,
                                       String from,
                                       int requestCode) {
        activity.showSubscriptionScreen(bundleIds, productIds, channelId, from, requestCode);
    }

    @Override
    public void showSubscriptionScreen(LoadUrlException.PaymentRequired.Bundle exception, VideoItem videoItem) {
        activity.showSubscriptionScreen(exception, videoItem, MainActivity.FROM_VIDEO_ITEM);
    }

    @Override
    public void executeBackAction() {
        activity.onBackPressed();
    }

    @Override
    public void replaceToFragment(BaseDialogFragment fragment) {
        // The fragment's class name serves as its tag in the fragment manager.
        fragment.show(activity.getSupportFragmentManager(), fragment.getClass().getName());
    }

    @Override
    public void playLiveEvent(VideoItem videoItem, Channel channel) {
        activity.onLiveEventSelected(channel, videoItem);
    }

    @Override
    public void shareLiveEvent(BaseFragment fragment, Channel channel, VideoItem videoItem) {
        ShareUrlHelper.shareLiveEvent(fragment, channel, videoItem);
    }
}
