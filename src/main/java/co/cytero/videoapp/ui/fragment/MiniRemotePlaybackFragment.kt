/*
 * Hosts the compact remote-playback controls. Once the view exists, it builds a playback factory
 * from the app component and the current activity. It then creates the mini remote player view
 * model, wired to the factory's switch player, queue controller and controls factory. The view
 * model is held in a disposable container, and the factory is disposed along with that view model.
 * onDestroyView clears the container, ending both together with the view.
 */
package co.cytero.videoapp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.Observables
import co.cytero.core.util.ActivityHolder
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import co.cytero.videoapp.ui.viewmodel.playback.remote.MiniRemotePlayer

class MiniRemotePlaybackFragment : Fragment(R.layout.view_playback_remote_mini_player) {

    /**
     * Lives as long as the fragment, but is cleared with each view, so each onViewCreated adds a
     * fresh view model.
     */
    private val mainDisposable = Disposables.Impl()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appComponent = CyteroApplication.getInstance().appComponent
        val playerFactory = PlaybackFactory.Impl(
            dependencies = appComponent,
            sessionActivity = MainActivity::class.java,
            activityHolder = ActivityHolder.Impl(requireActivity())
        )
        mainDisposable += MiniRemotePlayer.ViewModel.Impl(
            view = MiniRemotePlayer.View.Impl(view),
            videoPlayer = playerFactory.switchVideoPlayer(),
            queueController = playerFactory.playbackQueueController(),
            schedulersSet = appComponent.provideSchedulersSet(),
            factory = playerFactory.playerControlsViewModelFactory()
        ).apply { this += Observables.doOnDispose { playerFactory.dispose() } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view model, and through it the factory, when the view is torn down.
        mainDisposable.clear()
    }
}
