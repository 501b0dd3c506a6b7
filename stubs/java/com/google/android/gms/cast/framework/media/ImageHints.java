// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// What kind of image the cast UI asks an ImagePicker for.
package com.google.android.gms.cast.framework.media;

public final class ImageHints {
    private final int type;

    ImageHints(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
