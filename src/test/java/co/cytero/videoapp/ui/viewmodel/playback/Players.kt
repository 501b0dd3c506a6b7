package co.cytero.videoapp.ui.viewmodel.playback

import android.content.Context
import android.content.Intent
import androidx.media3.common.MediaItem
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.ui.activity.PlaybackActivity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.Start
import tv.powr.koptional.None
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.VideoPlayer
import java.lang.reflect.Proxy

/** The phone start and the player screen's arguments, shared by the player tests. */
object Playback {

    /** The phone start, anonymous or signed in as [email]; it loads the app's data. */
    fun start(email: String? = null) {
        if (email != null) {
            CyteroApplication.getInstance().getSharedPreferences("cytero_prefs", Context.MODE_PRIVATE).edit()
                .putString("SESSION_TYPE", "email").putString("email", email).putString("password", "password1").commit()
            CyteroApplication.getInstance().recreateComponent()
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Start.settle(splash)
        // What the start opened next (funnel or main screen) is not under test here.
        Start.settle(splash, 300)
        val app = shadowOf(CyteroApplication.getInstance())
        while (app.nextStartedActivity != null) Unit
    }

    fun open(args: PlaybackArgs?): PlaybackActivity =
        Robolectric.buildActivity(PlaybackActivity::class.java,
            Intent(CyteroApplication.getInstance(), PlaybackActivity::class.java).putExtra("EXTRA_PLAYBACK_ARGS", args))
            .setup().get()

    fun news(vararg videos: Pair<String, String> = arrayOf("v-news-1" to "Morning Briefing")) =
        PlaybackArgs.createVideo(videos.map { (uid, title) -> VideoItem().apply { this.uid = uid; this.title = title; channels = arrayOf("ch-news") } },
            0, null, Channel("ch-news", "Newsroom", "videos"))

    fun nightTrain() = PlaybackArgs.createMovie(
        VideoItem().apply { uid = "m-night-train"; title = "Night Train"; channels = arrayOf("ch-movies") }, null,
        Channel("ch-movies", "Movies", "movies"))
}

/**
 * A player for the code under test: ExoPlayer can't play under Robolectric, so the test sets the
 * state, progress and player type; seeks and the positions media items are set at are recorded.
 */
class TestPlayer {
    val state = BehaviorSubject.createDefault<VideoPlayer.State>(VideoPlayer.State.Idle)
    val progress = BehaviorSubject.createDefault(VideoPlayer.Progress.empty())
    val type = BehaviorSubject.createDefault<SwitchVideoPlayer.PlayerType>(SwitchVideoPlayer.PlayerType.Local)
    val seeks = mutableListOf<Long>()
    val items = mutableListOf<Pair<String, Long>>()

    val player: SwitchVideoPlayer = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SwitchVideoPlayer::class.java)) { _, m, args ->
        when (m.name) {
            "getState" -> state
            "getContentProgress", "getCurrentProgress" -> progress
            "getPlayerType" -> type
            "getContent" -> Observable.just(VideoPlayer.Content.Media)
            "getCurrentMediaItem" -> Observable.just(None)
            "seekTo" -> { seeks += args[0] as Long; null }
            "setMediaItem" -> { items += (args[0] as MediaItem).mediaId to args[1] as Long; null }
            else -> if (m.returnType == Observable::class.java) Observable.never<Any>() else null
        }
    } as SwitchVideoPlayer
}
