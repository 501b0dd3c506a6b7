/*
 * List row holder for a video. Besides the thumbnail and title, it manages an optional context
 * menu button, a lock icon and a wider touch area for that button. Whole-row clicks go to this
 * holder's onClick and menu clicks go to onMoreClick, and subclasses supply both. The adapter
 * calls setTitleText, loadPreview, setIndex, updateLockIconVisibility and setupTouchDelegate on
 * every bind.
 */
package co.cytero.videoapp.ui.adapter.listadapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.api.model.VideoItem;
import co.cytero.extenstions.ViewUtils;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.ViewUtil;
import co.cytero.videoapp.ui.view.CyteroImageView;

public abstract class BaseVideoViewHolder extends AbstractVideoViewHolder implements View.OnClickListener {

    protected final CyteroImageView mThumbView;
    protected final TextView mTitleView;
    protected final ImageButton mContextMenu;
    protected final Channel mChannel;
    /**
     * Can be null when the layout has no lockIcon view, which is why updateLockIconVisibility
     * checks it first.
     */
    protected final CyteroImageView mLockIcon;
    protected int mIndex;

    public BaseVideoViewHolder(View itemView, Channel channel, boolean showContextMenu) {
        super(itemView);
        mThumbView = itemView.findViewById(R.id.thumbnail);
        mTitleView = itemView.findViewById(R.id.title);
        mLockIcon = itemView.findViewById(R.id.lockIcon);

        mContextMenu = itemView.findViewById(R.id.context_menu);
        mChannel = channel;

        itemView.setOnClickListener(this);
        // The menu's visibility and listener are set only here and in disableContextMenu, which
        // hides the button and drops its listener.
        if(showContextMenu) {
            mContextMenu.setVisibility(View.VISIBLE);
            mContextMenu.setOnClickListener(v -> onMoreClick());
        } else {
            mContextMenu.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String title) {
        ViewUtil.showHtmlText(mTitleView, title);

        // Gives the menu button an accessibility label built from the hint_context_menu string
        // resource with the title filled in.
        String contentDescription = mContextMenu.getResources().getString(R.string.hint_context_menu, title);
        mContextMenu.setContentDescription(contentDescription);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void disableContextMenu() {
        mContextMenu.setVisibility(View.GONE);
        mContextMenu.setOnClickListener(null);
    }

    public void setupTouchDelegate() {
        final int touchAreaDimension = itemView.getResources().getDimensionPixelSize(R.dimen.context_menu_touch_area);
        // Clears any earlier delegate on the row before ViewUtils sets the menu's touch area,
        // passing the same pixel size for all four sides.
        itemView.setTouchDelegate(null);
        ViewUtils.setTouchArea(itemView, mContextMenu, touchAreaDimension, touchAreaDimension, touchAreaDimension, touchAreaDimension);
    }

    protected abstract void onMoreClick();

    public void updateLockIconVisibility(VideoItem item) {
        if (mLockIcon != null) {
            mLockIcon.setVisibility(item.isLockIconVisible() ? View.VISIBLE : View.GONE);
        }
    }

    public void loadPreview(VideoItem video, String message) {
        if (video == null) {
            return;
        }

        Thumbnail thumbnail = video.getMoviePoster();

        // Uses the movie poster unless it is null or empty, or the channel's content type is
        // "any", and in those cases it uses the thumbnail. mChannel must be non-null here, or this
        // line throws.
        if (thumbnail == null || thumbnail.isEmpty() || "any".equals(mChannel.contentType)) {
            thumbnail = video.getThumbnail();
        }

        mThumbView.setLogSubject(message);
        mThumbView.showThumbnail(thumbnail);
    }
}
