package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.util.LogTags;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * An image view that loads a thumbnail at its own width. A missing or failed image shows the
 * default picture, unless the default error behaviour is turned off; then the view stays empty.
 */
public class CyteroImageView extends AppCompatImageView {

    @Nullable
    private Thumbnail thumbnail;
    @Nullable
    private String logSubject;
    private boolean defaultErrorBehaviour = true;

    public CyteroImageView(Context context) {
        super(context);
    }

    public CyteroImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CyteroImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Names the image in the log when it cannot be loaded.
     */
    public void setLogSubject(String logSubject) {
        this.logSubject = logSubject;
    }

    public void setDefaultErrorBehaviour(boolean enabled) {
        this.defaultErrorBehaviour = enabled;
    }

    public void showImage(@Nullable String url) {
        showThumbnail(TextUtils.isEmpty(url) ? null : new Thumbnail.Fixed(url));
    }

    public void showThumbnail(@Nullable Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
        refresh();
    }

    /**
     * Loads the current thumbnail again, for instance after the view's size changed. The load waits
     * for the layout, so the image is asked for at the view's width.
     */
    public void refresh() {
        final Thumbnail current = thumbnail;
        post(() -> {
            if (current != thumbnail) return;
            try {
                Glide.with(this).clear(this);
                if (current == null || current.isEmpty()) {
                    setImageResource(defaultErrorBehaviour ? R.drawable.welcome_logo : 0);
                    return;
                }
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                if (defaultErrorBehaviour) {
                    options = options.error(R.drawable.welcome_logo);
                }
                Glide.with(this)
                        .load(current.getUrl(getWidth()))
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(200))
                        .into(this);
            } catch (Exception e) {
                DPLog.wt(LogTags.IMAGE, "Cannot set image [%s] for [%s]", current, logSubject);
            }
        });
    }
}
