// Stand-in for the Google Cast framework (play-services-cast-framework), which no registry here serves.
// The cast button is left as it is: it shows and does nothing, since no route is ever found.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
