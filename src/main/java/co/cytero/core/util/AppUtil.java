/*
 * Static helpers that read application info and resources from an Android Context: the debuggable
 * flag, the package name, a source string chosen by device type, and resource lookup by name.
 */
package co.cytero.core.util;

import android.content.Context;

import co.cytero.core.api.model.util.DeviceUtils;
import co.cytero.videoapp.R;

public class AppUtil {
    public static boolean isDebuggable(Context context) {
        // Nonzero when bit value 2 is set in the application flags.
        return (0 != (context.getApplicationInfo().flags & 2));
    }

    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static String getSource(Context context) {
        // TV devices get the tv_source string and every other device gets api_source.
        if (DeviceUtils.isTV()) {
            return context.getString(R.string.tv_source);
        }
        return context.getString(R.string.api_source);
    }

    public static int getResId(Context context, String resType, String resTitle) {
        // Looks a resource up by name and type in this app's own package, for example type
        // "drawable" and name "logo"; Android returns 0 when nothing matches.
        return context.getResources().getIdentifier(resTitle, resType, AppUtil.getPackageName(context));
    }
}
