package co.cytero.core.api.model.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import co.cytero.core.BaseCyteroApplication;

public class DeviceUtils {

    /**
     * True when the device runs in television UI mode. Reads the application set up in
     * BaseCyteroApplication.onCreate, so it must not be called before that.
     */
    public static boolean isTV() {
        final UiModeManager uiModeManager = (UiModeManager) BaseCyteroApplication.getBaseInstance()
                .getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
