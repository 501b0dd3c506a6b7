package co.cytero.videoapp.ui;

import androidx.annotation.Nullable;

import co.cytero.common.data.LoadUrlException;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoGroup;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.data.entity.BundleId;
import co.cytero.videoapp.ui.base.BaseDialogFragment;
import co.cytero.videoapp.ui.base.BaseFragment;

import java.util.List;

/**
 * The navigation the main shell offers its screens.
 */
public interface MainRouter extends IRouter {

    /**
     * Opens the details page of the item: movie and series details, or the video info page.
     */
    void showInfo(VideoGroup group, VideoItem item);

    /**
     * Opens sign in; the result comes back to the activity under requestCode.
     */
    void showAuthScreen(String from, boolean showSkipButton, int requestCode);

    void showSubscriptionScreen(List<BundleId> bundleIds,
                                List<BundleId> productIds,
                                String channelId,
                                @Nullable String from,
                                int requestCode);

    void showSubscriptionScreen(LoadUrlException.PaymentRequired.Bundle exception, VideoItem videoItem);

    void executeBackAction();

    void replaceToFragment(BaseDialogFragment fragment);

    void playLiveEvent(VideoItem videoItem, Channel channel);

    void shareLiveEvent(BaseFragment fragment, Channel channel, VideoItem videoItem);
}
