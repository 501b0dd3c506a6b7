/*
 * Hosts the context menu in its own activity. On init it hands the app component to
 * ContextMenuFactory, builds the menu root with a view tied to this activity, and returns a
 * disposable whose disposal also clears the factory. The companion opens the activity with no
 * transition animation.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.ui

import android.app.Activity
import android.content.Intent
import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.rx2.Observables
import co.cytero.videoapp.R
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.ContextMenuRoot
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.ContextMenuDependencies
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.factories.ContextMenuFactory
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

class ContextMenuActivity : BaseActivity(R.layout.activity_context_menu) {

    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        // The app component must also implement ContextMenuDependencies; otherwise this cast
        // throws ClassCastException.
        val dependencies = component as ContextMenuDependencies
        // Init has to run before instance is read on the next line.
        ContextMenuFactory.init(dependencies)
        return ContextMenuFactory.instance.provideRoot(ContextMenuRoot.View.Impl(activityHolder))
            .apply {
                // Clearing the factory on dispose pairs with the init above, so each opening
                // starts from its own init.
                plusAssign(Observables.doOnDispose { ContextMenuFactory.clear() })
            }
    }

    companion object {

        @JvmStatic
        fun show(activity: Activity) {
            activity.startActivity(Intent(activity, ContextMenuActivity::class.java))
            // Zero for both resources turns off the enter and exit animation, so the menu appears
            // over the caller without a slide.
            activity.overridePendingTransition(0, 0)
        }
    }
}
