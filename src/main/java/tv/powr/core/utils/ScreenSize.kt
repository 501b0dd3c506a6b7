package tv.powr.core.utils

import android.content.Context
import android.util.Size
import android.view.WindowManager
import androidx.core.view.DisplayCompat

val Context.screenSize: Size get() {
    val mWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // Get all supported mode of device
    val supportedModes: Array<DisplayCompat.ModeCompat> = DisplayCompat.getSupportedModes(this, mWindowManager.defaultDisplay)
    // Find the one with the largest height
    val maxMode = supportedModes.maxByOrNull { it.physicalHeight }

    // Gives the largest supported mode, not the current one; modes 1280x720 and 3840x2160 give
    // 3840x2160.
    return Size(maxMode?.physicalWidth ?: 0, maxMode?.physicalHeight ?: 0)
}
