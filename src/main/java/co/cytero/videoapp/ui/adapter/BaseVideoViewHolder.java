/*
 * Base grid row holder for a video. It finds the thumbnail and title views and sends thumbnail
 * clicks to its own onClick, which subclasses supply. It also picks which image to show for a
 * video. On each bind the adapter fills it through setTitleText, loadPreview and setIndex.
 */
package co.cytero.videoapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.api.model.VideoItem;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.ViewUtil;
import co.cytero.videoapp.ui.view.CyteroImageView;

public abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final CyteroImageView mThumbView;
    protected final TextView mTitleView;
    protected final Channel mChannel;
    protected int mIndex;

    public BaseVideoViewHolder(View view, Channel channel, boolean showTitle) {
        super(view);

        mThumbView = view.findViewById(R.id.thumbnail);
        mTitleView = view.findViewById(R.id.title);

        mChannel = channel;

        mThumbView.setOnClickListener(this);
        // With the title shown, its clicks go to onVideoInfoClick. With it hidden, it gets no
        // listener and its compound drawables are cleared.
        if (showTitle) {
            mTitleView.setOnClickListener(v -> onVideoInfoClick());
        } else {
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    public void setTitleText(String title) {
        ViewUtil.showHtmlText(mTitleView, title);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    protected abstract void onVideoInfoClick();

    public void loadPreview(VideoItem video, String message) {
        if (video == null) {
            return;
        }

        // Fallback order is poster, then movie poster, then thumbnail, and a null or empty
        // candidate moves on to the next one. The last candidate is passed to showThumbnail even
        // if it is null or empty.
        Thumbnail thumbnail = video.getPoster();

        if (thumbnail == null || thumbnail.isEmpty()) {
            thumbnail = video.getMoviePoster();
        }

        if (thumbnail == null || thumbnail.isEmpty()) {
            thumbnail = video.getThumbnail();
        }

        mThumbView.setLogSubject(message);
        mThumbView.showThumbnail(thumbnail);
    }
}
