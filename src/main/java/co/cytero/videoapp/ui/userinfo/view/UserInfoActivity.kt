/*
 * Hosts the profile screen: on first creation it places a UserInfoFragment in the container and
 * passes the two boolean intent extras on as fragment arguments. It also supplies presenters with
 * a router, built lazily as a nested class that shows dialog fragments through this activity's
 * fragment manager and turns back actions into a back press. The router holds the activity only
 * between onResume and onPause, so navigation requested while paused is dropped. The router is
 * discarded in onDestroy. The action bar shows in portrait and is hidden otherwise, checked again
 * on each configuration change.
 */
package co.cytero.videoapp.ui.userinfo.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import co.cytero.videoapp.R
import co.cytero.videoapp.ui.DefaultMainRouter
import co.cytero.videoapp.ui.IRouterActivity
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BaseDialogFragment

class UserInfoActivity : AppCompatActivity(R.layout.activity_user_info), IRouterActivity<MainRouter> {

    private lateinit var backButton: ImageButton
    private lateinit var actionBar: ViewGroup

    private var router: BackportedPresenterRouter? = null

    /**
     * The host's lifecycle callbacks swap the activity reference; while it is null, no navigation
     * happens.
     */
    private class BackportedPresenterRouter(var activity: AppCompatActivity?) : DefaultMainRouter() {

        override fun replaceToFragment(baseDialogFragment: BaseDialogFragment) {
            // Holds the activity itself; with none attached the fragment is simply not shown.
            val containerId = activity ?: return
            // Uses the fragment's own show call with its class name as tag, not a container
            // transaction.
            baseDialogFragment.show(containerId.supportFragmentManager, baseDialogFragment.javaClass.name)
        }

        override fun executeBackAction() {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backButton = findViewById(R.id.back_button)
        actionBar = findViewById(R.id.action_bar)
        val configuration = resources.configuration
        changeActionBarVisibility(configuration)
        savedInstanceState.let {
            // Only on a fresh start; after recreation the fragment manager restores the existing
            // fragment, so adding it again would duplicate it.
            if (it == null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, UserInfoFragment.newInstance(
                            intent.getBooleanExtra(KEY_SIGN_UP_SUCCESS, false),
                            intent.getBooleanExtra(KEY_SHOW_NOTIFICATION_DIALOG, false)
                        ))
                        .commit()
            }
        }

        backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Reattaches the router on resume so presenters can navigate again.
        router?.activity = this
    }

    override fun onPause() {
        // Cleared before super.onPause so no navigation starts once the activity leaves the
        // foreground.
        router?.activity = null
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the router lets the next getRouter call build a fresh one bound to a live
        // activity.
        router = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeActionBarVisibility(newConfig)
    }

    private fun changeActionBarVisibility(config: Configuration) {
        val visibility = if(Configuration.ORIENTATION_PORTRAIT == config.orientation) View.VISIBLE else View.GONE
        actionBar.visibility = visibility
    }

    override fun getRouter(): MainRouter {
        // Created lazily and cached: the first call builds a router bound to this activity, and
        // later calls return that same instance.
        return router ?: BackportedPresenterRouter(this).also { router = it }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate; a missing extra counts as false.
         */
        const val KEY_SIGN_UP_SUCCESS = "KEY_SIGN_UP_SUCCESS"
        const val KEY_SHOW_NOTIFICATION_DIALOG = "KEY_SHOW_NOTIFICATION_DIALOG"
    }
}
