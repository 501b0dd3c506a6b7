/*
 * Shows a fixed array of playlists in a RecyclerView, with one item_playlist row per element and
 * the item count equal to the array length. Each bind sets the title, a spoken content description
 * built from that title, the thumbnail and a click listener. The click listener forwards that
 * row's playlist to the discovery callbacks.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Playlist;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.ViewUtil;

/**
 * Adapter for displaying playlist models.
 */
public class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {

    private final Playlist[] mPlaylists;
    private final InnerDiscoveryCallbacks mDiscoveryCallbacks;

    PlaylistsAdapter(Playlist[] playlists, InnerDiscoveryCallbacks discoveryCallbacks) {
        mPlaylists = playlists;
        mDiscoveryCallbacks = discoveryCallbacks;
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent,false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // The position indexes the array directly. RecyclerView only passes positions below
        // getItemCount, which keeps it in range.
        final Playlist playlist = mPlaylists[position];

        String contentDescription = holder.itemView.getResources().getString(R.string.hint_playlist, playlist.getTitle());
        holder.itemView.setContentDescription(contentDescription);

        ViewUtil.showHtmlText(holder.title, playlist.getTitle());

        holder.thumb.setLogSubject("Playlist " + playlist.getTitle());
        holder.thumb.showThumbnail(playlist.getThumbnail());

        // The listener captures the playlist from this bind, and a later rebind replaces it. When
        // no callbacks were given, clicks do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (mDiscoveryCallbacks != null)
                mDiscoveryCallbacks.onPlaylistSelected(playlist);
        });
    }

    @Override
    public int getItemCount() {
        return mPlaylists.length;
    }
}
