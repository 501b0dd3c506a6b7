package co.cytero.videoapp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import co.cytero.di.player.PlayerFactory
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.Observables
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControlsViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.remote.MiniRemotePlayer

class MiniRemotePlaybackFragment : Fragment(R.layout.view_playback_remote_mini_player) {

    private val mainDisposable = Disposables.Impl()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appComponent = CyteroApplication.getInstance().appComponent
        // A new player factory is built each time the view is created. It is disposed together
        // with the view model through the doOnDispose hook added below.
        val playerFactory = PlayerFactory.Impl(requireActivity(), MainActivity::class.java, appComponent)
        // The view model wraps this view, so it is added to mainDisposable and released with the
        // view rather than with the fragment.
        mainDisposable += MiniRemotePlayer.ViewModel.Impl(
            view = MiniRemotePlayer.View.Impl(view),
            remotePlaybackController = appComponent.provideRemotePlaybackController(),
            playbackQueueController = playerFactory.playbackQueueController(),
            schedulersSet = appComponent.provideSchedulersSet(),
            playerControlsViewModelFactory = PlayerControlsViewModelFactory.Impl(
                linkedDateFormatterProvider = appComponent,
                settingsViewModelFactory = playerFactory.settingsViewModelFactory(),
                localPlaybackController = playerFactory.localPlaybackController(),
                adsController = playerFactory.adsController(),
                playbackRouter = playerFactory.playbackRouter()
            )
        ).apply { this += Observables.doOnDispose { playerFactory.dispose() } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view model and the player factory added in onViewCreated, so a recreated
        // view starts from fresh instances.
        mainDisposable.clear()
    }
}
