package co.cytero.tvapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import co.cytero.core.data.network.NetworkResult
import co.cytero.tvapp.ui.MainActivity
import co.cytero.tvapp.ui.MainFragment
import co.cytero.videoapp.CyteroApplication
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import start.Start

/** Steps shared by the TV tests: the TV start up to MainActivity, looper waits, view and fragment look-ups. */
object Tv {

    /** Follows the TV start (a device in the television UI mode, with an ANDROID_ID) to MainActivity. */
    fun main(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val main = Start.screens(Intent.CATEGORY_LEANBACK_LAUNCHER, 2).last() as MainActivity
        while (shadowOf(app).nextStartedActivity != null) Unit
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
        return main
    }

    /** A member enters [code] on the activation page (the backend's POST /api/activate). */
    fun activate(code: String, email: String) {
        val post = URL(System.getProperty("cytero.backend") + "/api/activate").openConnection() as HttpURLConnection
        post.requestMethod = "POST"; post.doOutput = true; post.setRequestProperty("Content-Type", "application/json")
        post.outputStream.use { it.write("""{"code":"$code","email":"$email","password":"password1"}""".toByteArray()) }
        check(post.responseCode == 200) { "activate: ${post.responseCode}" }
    }

    /** Signs this device in as [email] the TV way: the app's code, entered by the member, then the app's check. */
    fun signIn(email: String) {
        val auth = CyteroApplication.getInstance().appComponent.provideAuthHelperTv()
        activate((auth.generateLoginCode().blockingFirst() as NetworkResult.Success).data, email)
        check(auth.checkLoginCodeEntered().blockingFirst() is NetworkResult.Success)
        idle(500)
    }

    /** Picks header row [position] of the browse screen and returns the page fragment of type [F] it shows. */
    inline fun <reified F : Fragment> page(main: MainActivity, position: Int): F {
        until { fragment<MainFragment>(main) }.setSelectedPosition(position)
        return until { fragment<F>(main)?.takeIf { it.view != null } }
    }

    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper until [value] gives a non-null result. */
    fun <T> until(millis: Long = 30000, value: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(value).getOrNull()?.let { return it }
            Thread.sleep(20)
        }
        fail("condition not met in $millis ms"); throw AssertionError()
    }

    fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    inline fun <reified F : Fragment> fragment(activity: FragmentActivity): F? =
        fragments(activity.supportFragmentManager).filterIsInstance<F>().lastOrNull()

    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun texts(activity: Activity): List<String> =
        views(activity.window.decorView).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
