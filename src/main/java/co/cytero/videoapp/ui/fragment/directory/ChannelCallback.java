package co.cytero.videoapp.ui.fragment.directory;

import co.cytero.core.api.model.Channel;

/**
 * The host opens a channel's details when one is tapped in the directory.
 */
public interface ChannelCallback {
    void onChannelDetailsClick(Channel channel);
}
