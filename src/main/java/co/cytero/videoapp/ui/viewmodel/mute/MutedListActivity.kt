/*
 * Builds the muted-users screen in onInit. It takes its dependencies from the app component and
 * wires a MuteFactory and a MutedListViewModel to the list container. One message view is driven
 * by the view model's empty and error signals and by the mute source's user list. Every
 * subscription and the view model go into one MainDisposable, which is returned to the base
 * activity. Back, whether from the system or the button, finishes the activity.
 */
package co.cytero.videoapp.ui.viewmodel.mute

import android.view.ViewGroup
import android.widget.TextView
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.mute.di.MuteDependencies
import co.cytero.videoapp.ui.viewmodel.mute.list.MutedListView
import co.cytero.videoapp.ui.viewmodel.mute.list.MutedListViewModel
import co.cytero.videoapp.ui.viewmodel.mute.user.MuteFactory
import io.reactivex.disposables.Disposable

/**
 * The users the signed-in user muted in live chat, each with an unmute button. Opened from the
 * profile screen.
 */
class MutedListActivity : BaseActivity(R.layout.activity_muted_list) {

    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        // The app component is used as MuteDependencies here, so it must implement that interface
        // for this assignment to compile.
        val dependencies: MuteDependencies = component
        val disposable = MainDisposable()
        val schedulers = dependencies.provideSchedulersSet()
        val stringResources = dependencies.provideStringResources()
        val message = findViewById<TextView>(R.id.message)

        // The view model gets both the factory and its two sources, so it reads the same mute
        // state the factory holds.
        val muteFactory = MuteFactory.Impl(
            dependencies,
            disposable,
            Dialog.Factory.Impl(this)
        )
        val viewModel = MutedListViewModel(
            view = MutedListView(findViewById<ViewGroup>(R.id.muted_list_container)),
            muteFactory = muteFactory,
            muteSource = muteFactory.muteSource,
            muteProgressSource = muteFactory.muteProgressSource,
            stringResources = stringResources,
            schedulers = schedulers
        )
        disposable += viewModel

        // The message shows while the list is empty or could not be loaded, and hides again once
        // users are listed.
        disposable += viewModel.empty
            .observeOn(schedulers.main)
            .subscribeNoErrors {
                // The text is set before the view is shown, so the empty and error cases share one
                // view.
                message.setText(R.string.muted_list_empty)
                message.setVisible(true)
            }
        disposable += viewModel.error
            .observeOn(schedulers.main)
            .subscribeNoErrors {
                message.setText(R.string.muted_list_error)
                message.setVisible(true)
            }
        // Only a non-empty list hides the message; an empty emission leaves it to the empty
        // signal.
        disposable += muteFactory.muteSource.mutedUsers
            .filter { it.isNotEmpty() }
            .observeOn(schedulers.main)
            .subscribeNoErrors { message.setVisible(false) }

        disposable += activityHolder.systemBackPressed.subscribeNoErrors { activityHolder.finish() }
        findViewById<android.view.View>(R.id.back_button).setOnClickListener { activityHolder.finish() }
        return disposable
    }
}
