/*
 * Holds the thumbnail and title views of one playlist item. It looks them up once, at
 * construction, so that PlaylistsAdapter can fill them on every bind without searching again.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.view.CyteroImageView;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {
    protected final CyteroImageView thumb;
    protected final TextView title;

    PlaylistViewHolder(View itemView) {
        super(itemView);

        thumb = itemView.findViewById(R.id.thumbnail);
        title = itemView.findViewById(R.id.title);
    }
}
