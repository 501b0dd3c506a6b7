/*
 * Loads font files from the app's assets and caches them by file name in a single shared instance,
 * so each font is read from assets only once. Named variants map indexes to file names. The set
 * method applies a font to a TextView only when loading succeeded.
 */
package co.cytero.videoapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import co.cytero.core.util.DPLog;

import java.util.HashMap;

public class TypefaceUtil {

    /**
     * Indexes 0 to 4 select these entries; any other index throws ArrayIndexOutOfBoundsException
     * in getJustLolTypeface.
     */
    private static final String[] JL_FONT_VARIANTS = {
            "Light",
            "Regular",
            "SemiBold",
            "Bold",
            "LightItalic"
    };

    private static final TypefaceUtil mInstance = new TypefaceUtil();
    private final HashMap<String, Typeface> mTypefaceMap;

    private TypefaceUtil() {
        mTypefaceMap = new HashMap<>();
    }

    public static TypefaceUtil getInstance() {
        return mInstance;
    }

    private Typeface getTypeface(Context context, String name) {
        Typeface tf = mTypefaceMap.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                if (tf != null) {
                    mTypefaceMap.put(name, tf);
                }
            } catch (Exception e) {
                // Failures are logged and not cached, so a missing font is retried on every call.
                DPLog.e("No such typeface: [%s]", name);
                return null;
            }
        }
        return tf;
    }

    public void setJustLolTypeface(Context context, TextView tv, int variantIndex) {
        Typeface tf = getJustLolTypeface(context, variantIndex);
        if (tf != null) {
            tv.setTypeface(tf);
        }
    }

    public Typeface getJustLolTypeface(Context context, int variantIndex) {
        return getTypeface(context, "TitilliumWeb-" + JL_FONT_VARIANTS[variantIndex] + ".ttf");
    }

    public Typeface getJustLolBoldTypeface(Context context) {
        // Index 3 is Bold, giving the file name that ends in -Bold.ttf.
        return getJustLolTypeface(context, 3);
    }

    public Typeface getJustLolLightTypeface(Context context) {
        return getJustLolTypeface(context, 0);
    }
}
