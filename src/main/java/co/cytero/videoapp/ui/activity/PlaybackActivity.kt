package co.cytero.videoapp.ui.activity

import android.app.Activity
import android.content.Intent

import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.Observables
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.playback.PlaybackArgs
import co.cytero.videoapp.ui.viewmodel.playback.PlaybackViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.RootPlayback
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory

import io.reactivex.disposables.Disposable

import tv.powr.core.ui.adapters.AccessibleFrameLayout

/**
 * The phone player screen. Plays what the PlaybackArgs extra names; the media notification opens
 * this activity again while it plays in the background.
 */
class PlaybackActivity : BaseActivity(R.layout.activity_playback) {

    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        val args: PlaybackArgs? = intent.getParcelableExtra(EXTRA_PLAYBACK_ARGS)

        val playbackFactory = PlaybackFactory.Impl(
            dependencies = component,
            sessionActivity = PlaybackActivity::class.java,
            activityHolder = activityHolder
        )
        // Built up front, as the player graph did before: analytics, captions and quality follow
        // the player from its first video.
        playbackFactory.startPlaybackAnalyticsService()
        playbackFactory.startAdAnalyticsService()
        playbackFactory.captionSettingsService()
        playbackFactory.videoQualityProcessor()

        val viewModelFactory = PlaybackViewModelFactory.Impl(activityHolder, component, playbackFactory)
        val root = viewModelFactory.createRoot(
            RootPlayback.View.Impl(this, find<AccessibleFrameLayout>(R.id.playback_root)),
            args
        )
        // The root goes first, then the factories that built it.
        return Observables.doOnDispose {
            root.dispose()
            viewModelFactory.dispose()
            playbackFactory.dispose()
        }
    }

    companion object {
        private const val EXTRA_PLAYBACK_ARGS = "EXTRA_PLAYBACK_ARGS"

        /**
         * Null args open the screen without starting anything new.
         */
        fun show(activity: Activity, args: PlaybackArgs?) {
            activity.startActivity(
                Intent(activity, PlaybackActivity::class.java)
                    .putExtra(EXTRA_PLAYBACK_ARGS, args)
            )
        }
    }
}
