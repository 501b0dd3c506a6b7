/*
 * Blends two colours channel by channel and turns colour resources into hex strings.
 */
package co.cytero.videoapp.ui.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Color utility methods
 */
public class ColorUtil {
    public static int interpolateColor(int startColor, int endColor, int ratio) {
        int a = interpolate(Color.alpha(startColor), Color.alpha(endColor), ratio);
        int r = interpolate(Color.red(startColor), Color.red(endColor), ratio);
        int g = interpolate(Color.green(startColor), Color.green(endColor), ratio);
        int b = interpolate(Color.blue(startColor), Color.blue(endColor), ratio);
        return Color.argb(a, r, g, b);
    }

    /**
     * ratio is a percentage with integer division. From 0 to 255 at 50 gives 0 + 255*50/100 = 127;
     * a ratio of 0 returns the start and 100 returns the end.
     */
    private static int interpolate(int a, int b, int ratio) {
        return a + (b - a) * ratio / 100;
    }

    public static String resColorToString(Context context, int resColorId) {
        int color = ContextCompat.getColor(context, resColorId);
        // The mask drops alpha, so 0x80ff0000 becomes "#ff0000", always as six lowercase hex
        // digits.
        return String.format("#%06x", color & 0xffffff);
    }
}
