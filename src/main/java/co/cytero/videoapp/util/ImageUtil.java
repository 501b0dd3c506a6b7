/*
 * Loads thumbnail images into ImageViews through Glide and builds resized image URLs. A Builder
 * collects a view, a Thumbnail, a fallback resource, a log subject, a placeholder flag and a
 * transformation type. show() then posts work to the view, so the URL is chosen from the view's
 * laid-out width. Each load skips the memory cache, keeps all data on disk, shows the welcome logo
 * on error and cross-fades in. Any exception during setup is logged under the IMAGE tag rather
 * than thrown.
 */
package co.cytero.videoapp.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import co.cytero.core.api.model.Thumbnail;
import co.cytero.core.api.util.ApiUtil;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;


@SuppressWarnings("DeprecatedIsStillUsed")
public class ImageUtil {

    @Deprecated
    public static Builder builder() {
        // Returns a fresh Builder on each call, so settings from one load never carry into
        // another.
        return new Builder();
    }

    @Deprecated
    public static String prepareUrl(String rawUrl, int expectedWidth) throws UnsupportedEncodingException {
        // The raw URL is normalized by ApiUtil first, while the emptiness check below tests rawUrl
        // rather than the normalized value.
        String url = ApiUtil.prepareUrl(rawUrl);
        if (!TextUtils.isEmpty(rawUrl)) {
            int width = expectedWidth;
            // A width of zero or less means no size was requested, so the screen width is used
            // instead.
            if (expectedWidth <= 0) {
                width = ScreenUtil.getScreenWidth(CyteroApplication.getInstance());
            }
            // The width becomes a path segment and the normalized URL is percent-encoded as UTF-8
            // into the last segment. For example, width 0 on a 1080-pixel-wide screen puts 1080 in
            // the width segment, and ':' and '/' in the URL become %3A and %2F.
            return String.format(Locale.US, "https://assetsapi.media.example/images/crop/%d/undefined/%s",
                    width, URLEncoder.encode(url, "utf-8"));
        } else {
            // Null or empty input gives null rather than a URL.
            return null;
        }
    }

    public static class Builder {

        public enum TransformationType {BLUR, POSTER, CENTER_CROP}

        private ImageView view = null;
        private Thumbnail thumb = null;
        private Integer defaultImageResId = null;
        private String logSubject = null;
        /**
         * Only adds the welcome logo as a placeholder while loading; the error image is set either
         * way.
         */
        @Deprecated
        private boolean usePlaceholder = false;
        /**
         * Null means the request is sent with no transform call at all.
         */
        private TransformationType transformationType = null;

        public Builder setView(ImageView view) {
            this.view = view;
            return this;
        }

        public Builder setThumbnail(Thumbnail thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder setDefaultImageResId(Integer defaultImageResId) {
            this.defaultImageResId = defaultImageResId;
            return this;
        }

        public Builder setLogSubject(String logSubject) {
            this.logSubject = logSubject;
            return this;
        }


        public Builder setUsePlaceholder(boolean usePlaceholder) {
            this.usePlaceholder = usePlaceholder;
            return this;
        }

        public Builder setTransformationType(TransformationType transformationType) {
            this.transformationType = transformationType;
            return this;
        }


        /**
         * The view must be set before this call, since it is dereferenced outside the try block; a
         * null thumbnail with no default resource leaves the view untouched.
         */
        public void show() {
            // Posting defers the load until the view's queued work runs, so getWidth is read after
            // pending layout rather than returning 0 on a view not yet measured.
            view.post(() -> {
                try {
                    if (thumb != null) {
                        // The Thumbnail picks its URL from the current view width in pixels.
                        String url = thumb.getUrl(view.getWidth());
                        RequestOptions placeholder;
                        if (usePlaceholder) {
                            placeholder = new RequestOptions()
                                    .placeholder(R.drawable.welcome_logo)
                                    .error(R.drawable.welcome_logo);
                        } else {
                            placeholder = new RequestOptions()
                                    .error(R.drawable.welcome_logo);
                        }
                        // skipMemoryCache keeps decoded images out of memory, while
                        // DiskCacheStrategy.ALL stores both the source and the transformed data on
                        // disk.
                        GlideRequest<Drawable> request = GlideApp.with(view).load(url)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(placeholder);
                        if (transformationType != null) {
                            MultiTransformation<Bitmap> multiTransformation = null;
                            switch (transformationType) {
                                // MultiTransformation applies its parts in order, so the image is
                                // blurred first and then center-cropped to the view.
                                case BLUR:
                                    multiTransformation = new MultiTransformation<Bitmap>(
                                            new BlurTransformation(
                                                    50,
                                                    3
                                            ),
                                            new CenterCrop()
                                    );
                                    break;
                                case POSTER:
                                    // POSTER fits the whole image inside the view without
                                    // cropping.
                                    multiTransformation = new MultiTransformation<Bitmap>(
                                            new FitCenter()
                                    );
                                    break;
                                case CENTER_CROP:
                                    multiTransformation = new MultiTransformation<Bitmap>(
                                            new CenterCrop()
                                    );
                                    break;
                            }
                            //noinspection unchecked
                            request = request.apply(new RequestOptions()
                                    .transform(multiTransformation)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL));
                        }
                        // The 200 ms cross-fade runs when the loaded drawable replaces the
                        // placeholder or the previous content.
                        request.transition(
                                DrawableTransitionOptions.withCrossFade(200)
                        ).into(view);
                    } else if (defaultImageResId != null) {
                        // Without a thumbnail, the fallback resource loads with default options,
                        // with no cache overrides and no transition.
                        GlideApp.with(view)
                                .load(defaultImageResId)
                                .into(view);
                    }
                } catch (Exception e) {
                    // Logs the thumbnail and the log subject, then the exception itself, so the
                    // failing load can be traced.
                    DPLog.wt(LogTags.IMAGE, "Cannot set image url [%s] for [%s]", thumb, logSubject);
                    DPLog.wt(LogTags.IMAGE, e);
                }

            });
        }
    }
}
