package co.cytero.videoapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.Start
import java.time.Duration

/** Shared steps of the browse screen tests (M4-M9): the phone app as a user reaches it. */
object BrowseScreens {

    /** Splash loads the consumer (it then routes the funnel app to its paywall); Main is then built as a link opens it. */
    fun main(intent: Intent = Intent()): MainActivity {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { run() }
    }

    /** Lets the main looper and the app's IO threads answer, without moving the clock. */
    fun run(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Moves the clock on (the drawer hands a choice to Main 500 ms after it closes). */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Taps the shown view with this text, or the clickable view that holds it. */
    fun click(root: View, text: String) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view: View? = find(root) ?: throw AssertionError("no \"$text\" shown in ${texts(root)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        run()
    }

    fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    /** Opens the left menu, picks [item] and lets what it opens load for [millis]. */
    fun menu(main: MainActivity, item: String, millis: Long = 1500) {
        main.findViewById<View>(R.id.btn_menu).performClick()
        advance(1000)
        click(main.findViewById<View>(R.id.left_menu), item)
        advance(600)
        run(millis)
    }

    fun overlay(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** The one [type] screen that [activity] has started since the last look (other screens aside). */
    fun started(activity: Activity, type: Class<out Activity>): Intent {
        val all = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        return all.singleOrNull { it.component?.className == type.name } ?: throw AssertionError("started: $all")
    }
}
