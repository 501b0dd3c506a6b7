package start

import android.app.Activity
import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.w3c.dom.Element
import stubs.backend.BackendServer
import tv.powr.App
import tv.powr.core.ui.ShadowAdvertisingIdClient
import java.io.File
import java.net.URL
import java.time.Duration
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The app's two starts, as a user starts them: the manifest's launcher (phone) or leanback launcher (TV)
 * intent under Robolectric, against the backend replacement on this machine (surefire's cytero.backend);
 * and the web-app shell's start: tv.powr.App and the launcher of src/webapp/AndroidManifest.xml, on the
 * page that -Dwebapp.url names. Each screen that a start reaches is written to target/start/ as a text
 * dump of its visible views and a PNG screenshot. Not a test: surefire runs it only by name (README):
 *
 *   mvn -q test -Dtest=start.Start#phone      mvn -q test -Dtest=start.Start#tv      mvn -q test -Dtest=start.Start#web
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun phone() = screens(Intent.CATEGORY_LAUNCHER).forEachIndexed { i, a -> write(a, "phone-${i + 1}") }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun tv() = screens(Intent.CATEGORY_LEANBACK_LAUNCHER).forEachIndexed { i, a -> write(a, "tv-${i + 1}") }

    /** The device's Play services (the host's part) answer the ad id through the web test's stand-in. */
    @Test
    @Config(
        application = App::class, shadows = [ShadowAdvertisingIdClient::class],
        instrumentedPackages = ["com.google.android.gms.ads.identifier"]
    )
    fun web() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app.packageName, webLauncher())
        follow(main, 1, 3000).forEachIndexed { i, a -> write(a, "web-${i + 1}") }
    }

    /** The activity that src/webapp/AndroidManifest.xml gives the launcher intent. */
    private fun webLauncher(): String {
        val android = "http://schemas.android.com/apk/res/android"
        val manifest = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
            .parse(File("src/webapp/AndroidManifest.xml"))
        val activities = manifest.getElementsByTagName("activity")
        return (0 until activities.length).map { activities.item(it) as Element }.single { activity ->
            val categories = activity.getElementsByTagName("category")
            (0 until categories.length).any { (categories.item(it) as Element).getAttributeNS(android, "name") == Intent.CATEGORY_LAUNCHER }
        }.getAttributeNS(android, "name")
    }

    private fun write(activity: Activity, name: String) {
        val root = activity.window.decorView
        val dir = File("target/start").apply { mkdirs() }
        val text = StringBuilder(activity.javaClass.name).append('\n')
        dump(root, 0, text)
        File(dir, "$name.txt").writeText(text.toString())
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(text)
    }

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        if (!view.isShown) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        if (view is WebView) out.append(' ').append(shadowOf(view).lastLoadedUrl)
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }

    companion object {

        /**
         * Starts the backend replacement afresh (the seed's state) on the port that cytero.backend names,
         * stopping the one before it; each test class calls it once, before its first test.
         */
        @BeforeClass
        @JvmStatic
        fun backend() {
            val url = System.getProperty("cytero.backend") ?: return
            val servers = System.getProperties()
            servers["cytero.backend.server"]?.let { it.javaClass.getMethod("stop").invoke(it) }
            servers["cytero.backend.server"] = BackendServer.startServer(url.substringAfterLast(':').toInt())
        }

        /**
         * Launches the activity that the manifest gives the launcher [category], then follows each screen
         * that the one before starts (up to [max]), letting the main looper and the app's threads run
         * until a screen starts another or [millis] pass. Returns the activities reached, in order.
         */
        fun screens(category: String, max: Int = 3, millis: Long = 20000): List<Activity> {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            if (category == Intent.CATEGORY_LEANBACK_LAUNCHER) {
                // A TV: the television UI mode and a device id, which Robolectric doesn't give by itself.
                shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
                Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "tv-device")
            }
            val main = Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
            return follow(Intent(main).setClassName(info.packageName, info.name), max, millis)
        }

        /**
         * Launches [first], then follows each screen that the one before starts (up to [max]), letting the main
         * looper and the app's threads run until a screen starts another or [millis] pass.
         */
        private fun follow(first: Intent, max: Int, millis: Long): List<Activity> {
            var next: Intent? = first
            val reached = mutableListOf<Activity>()
            while (next != null && reached.size < max) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, next).setup().get()
                reached += activity
                next = settle(activity, millis)
            }
            return reached
        }

        /** Runs the main looper, its clock moving on 50 ms a step, until [done] holds (true) or [millis] have passed (false). */
        fun until(millis: Long = 8000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) return true
                Thread.sleep(20)
            }
            return false
        }

        /** Waits, without running the main looper, up to 8 s for [condition], which the app's own threads bring about. */
        fun waitFor(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 8000
            while (System.currentTimeMillis() < end) {
                if (condition()) return true
                Thread.sleep(20)
            }
            return condition()
        }

        /** How many events of [key] the backend replacement's analytics have counted (GET /stub/analytics). */
        fun counted(key: String): Int {
            val json = JsonParser.parseString(URL(System.getProperty("cytero.backend") + "/stub/analytics").readText()).asJsonObject
            return json.get(key)?.asInt ?: 0
        }

        /** Runs the main looper until [activity] starts another screen; returns its intent, or null. */
        fun settle(activity: Activity, millis: Long = 8000): Intent? {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(20)
            }
            return null
        }
    }
}
