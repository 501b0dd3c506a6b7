// Stand-in for Google Cast (play-services-cast), which no registry here serves. No cast device is ever found.
// A track of media playing on a receiver; with no receiver none is ever made.
package com.google.android.gms.cast;

public final class MediaTrack {
    public static final int TYPE_TEXT = 1;

    private final long id;
    private final int type;
    private final String language;
    private final String name;

    MediaTrack(long id, int type, String language, String name) {
        this.id = id;
        this.type = type;
        this.language = language;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }
}
