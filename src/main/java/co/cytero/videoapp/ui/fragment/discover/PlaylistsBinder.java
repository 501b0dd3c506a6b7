/*
 * Binds the playlists shelf row. It wires up the arrow scrolling, sets the title, hides the more
 * icon, resets the horizontal list and attaches a new PlaylistsAdapter. It also adds a
 * fixed-spacing decoration to the list, but only if no SpacesItemDecoration is present yet. Any
 * decoration it creates is cached in offsetDecorator so that unbind can remove that exact instance
 * and reset the cache.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.View;

import androidx.core.util.Predicate;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Playlist;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.adapter.SpacesItemDecoration;
import co.cytero.videoapp.ui.adapter.SpacesItemDecorationKt;

public class PlaylistsBinder extends VideoGroupBinder {

    final Playlist[] playlists;
    /**
     * Not null only while this binder's own decoration is attached to a list.
     */
    private RecyclerView.ItemDecoration offsetDecorator = null;

    PlaylistsBinder(Playlist[] playlists) {
        super(TYPE_PLAYLISTS);
        this.playlists = playlists;
    }

    @Override
    void bind(RecyclerView.ViewHolder vh, InnerDiscoveryCallbacks discoveryCallbacks) {
        ShelfViewHolder holder = (ShelfViewHolder)vh;
        holder.setupScrolling();
        setupOffsetDecorator(holder.videos);
        holder.title.setText(R.string.playlists);
        holder.moreIcon.setVisibility(View.GONE);

        // setupList installs a fresh horizontal layout manager and drops any earlier adapter
        // before the new playlists adapter is attached just below.
        holder.setupList();

        PlaylistsAdapter playlistsAdapter = new PlaylistsAdapter(playlists, discoveryCallbacks);
        holder.videos.setAdapter(playlistsAdapter);
    }

    private void setupOffsetDecorator(RecyclerView recyclerView) {
        // The test matches on type alone, so a SpacesItemDecoration added by any other code also
        // prevents a second one being added. Without this check, every rebind would stack more
        // spacing.
        Predicate<RecyclerView.ItemDecoration> decoratorPredicate = itemDecoration -> itemDecoration instanceof SpacesItemDecoration;
        if (hasDecorator(recyclerView, decoratorPredicate))
            return;

        recyclerView.addItemDecoration(getOffsetDecorator(recyclerView));
    }

    private boolean hasDecorator(RecyclerView recyclerView, Predicate<RecyclerView.ItemDecoration> predicate) {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
            if (predicate.test(itemDecoration))
                return true;
        }
        return false;
    }

    @Override
    public void unbind(RecyclerView.ViewHolder vh) {
        super.unbind(vh);
        ShelfViewHolder holder = (ShelfViewHolder)vh;
        // Removes only the decoration this binder created. If bind skipped adding one because
        // another was already present, the field is still null and the list is left unchanged.
        if (offsetDecorator != null) {
            RecyclerView videos = holder.videos;
            videos.removeItemDecoration(offsetDecorator);
            offsetDecorator = null;
        }
    }

    private RecyclerView.ItemDecoration getOffsetDecorator(View view) {
        if (offsetDecorator != null)
            return offsetDecorator;

        // The spacing is the small_margin dimension converted to whole pixels for the current
        // display.
        int offset = view.getResources().getDimensionPixelSize(R.dimen.small_margin);
        offsetDecorator = SpacesItemDecorationKt.FixedSpacesItemDecoration(offset);
        return offsetDecorator;
    }
}
