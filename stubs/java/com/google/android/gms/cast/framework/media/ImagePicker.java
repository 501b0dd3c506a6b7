// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// Chooses which image of the media the cast UI shows; with no device it is never asked.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public abstract class ImagePicker {
    public abstract WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints hints);
}
