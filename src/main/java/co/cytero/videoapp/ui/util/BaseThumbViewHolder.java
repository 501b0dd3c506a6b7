/*
 * A base RecyclerView holder that looks up the thumbnail image view once, at construction.
 * Subclasses can then load a video's thumbnail into it, center-cropped, through the ImageUtil
 * builder.
 */
package co.cytero.videoapp.ui.util;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.VideoMetadata;
import co.cytero.videoapp.R;
import co.cytero.videoapp.util.ImageUtil;

public class BaseThumbViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    protected final ImageView thumb;

    public BaseThumbViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        thumb = itemView.findViewById(R.id.thumbnail);
    }

    /**
     * A null video skips loading, so the image view keeps whatever it already shows.
     */
    protected void loadPreview(VideoMetadata video, String logSubject) {
        if (video != null) {
            ImageUtil.builder()
                    .setView(thumb)
                    .setThumbnail(video.getThumbnail())
                    .setLogSubject(logSubject)
                    .setTransformationType(ImageUtil.Builder.TransformationType.CENTER_CROP)
                    .show();
        }
    }
}
