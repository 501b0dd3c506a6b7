/*
 * Holds the views of one featured video page, found once by id when the holder is created. It
 * loads the page preview through the base thumbnail holder.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.View;
import android.widget.TextView;

import co.cytero.core.api.model.FeaturedVideoItem;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.BaseThumbViewHolder;

public class FeaturedVideoHolder extends BaseThumbViewHolder {

    final TextView title;
    final View videoInfo;
    final View contextMenu;
    final View featuredLockIcon;
    final TextView timeAgo;

    FeaturedVideoHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        timeAgo = itemView.findViewById(R.id.time_ago);
        videoInfo = itemView.findViewById(R.id.info);
        contextMenu = itemView.findViewById(R.id.more_actions);
        featuredLockIcon = itemView.findViewById(R.id.featuredLockIcon);
    }

    /**
     * A null item is ignored and the views are left untouched; otherwise the item's metadata is
     * passed on with a fixed label string.
     */
    void loadPreview(FeaturedVideoItem item) {
        if (item != null) {
            super.loadPreview(item.getMetadata(), "category featured video");
        }
    }
}
