/*
 * Checks whether the app's manifest metadata holds a non-blank ad application ID. It reads
 * ApplicationInfo with GET_META_DATA through the API 33 flags overload or the older int overload,
 * depending on SDK level. Any exception from the lookup is recorded to Crashlytics and treated as
 * having no ID.
 */
package tv.powr.banner.admob

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics

private const val AD_APP_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID"

fun Context.hasAdAppId(): Boolean {
    val info = try {
        packageManager.getApplicationInfoCompat(this)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        return false
    }
    // A missing metadata bundle or a missing key yields null, which counts as absent.
    return info.metaData?.getString(AD_APP_ID_KEY).isNotNullOrBlank()
}

private fun String?.isNotNullOrBlank() = !isNullOrBlank()

@Suppress("DEPRECATION")
@Throws(PackageManager.NameNotFoundException::class)
fun PackageManager.getApplicationInfoCompat(context: Context): ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getApplicationInfo(
        context.packageName,
        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
    )
} else {
    getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
}
