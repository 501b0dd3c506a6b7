/*
 * Discovery row adapter that hands view and holder creation to AppearanceFactory, along with the
 * channel, the discovery callbacks and the video-info setting. After the base bind, it lets the
 * factory apply item-specific binding.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.ViewGroup;

import co.cytero.core.api.model.Channel;
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideoViewHolder;
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideosAdapter;
import co.cytero.videoapp.ui.settings.AppearanceFactory;
import co.cytero.videoapp.util.AppSettings;

public class VideosAdapter extends BaseVideosAdapter {

    private final InnerDiscoveryCallbacks mDiscoveryCallbacks;
    /**
     * Read once per adapter and passed to every holder as its showMoreActions flag.
     */
    private final boolean showVideoInfo = AppSettings.isVideoInfoEnabled();

    VideosAdapter(Channel channel, InnerDiscoveryCallbacks discoveryCallbacks) {
        super(channel);
        mDiscoveryCallbacks = discoveryCallbacks;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AppearanceFactory.createVideoHolder(AppearanceFactory.createVideoView(parent), getChannel(), mDiscoveryCallbacks, showVideoInfo);
    }

    @Override
    public void onBindViewHolder(BaseVideoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base bind, so the factory works on a holder the base has already filled.
        AppearanceFactory.bindBlazeViewHolder(holder, getItem(position));
    }
}
