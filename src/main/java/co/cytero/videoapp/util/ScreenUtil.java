package co.cytero.videoapp.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * The width of the screen in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
