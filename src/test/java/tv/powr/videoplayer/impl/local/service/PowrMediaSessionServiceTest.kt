package tv.powr.videoplayer.impl.local.service

import android.os.Bundle
import android.os.Looper
import androidx.media3.session.MediaSession
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start

/**
 * M21: the media session service behind the background-playback notification hands controllers the
 * session of the player screen's player while it has one, and none once that player is released; that
 * session's activity, which the notification opens, is the player screen.
 */
@RunWith(RobolectricTestRunner::class)
class PowrMediaSessionServiceTest {

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }

    @Test
    fun theServiceGivesControllersThePlayersSessionWhileItHasOne() {
        Playback.start()
        val player = PlaybackFactory.Impl(CyteroApplication.getInstance().appComponent).switchVideoPlayer()
        val service = Robolectric.buildService(PowrMediaSessionService::class.java).create().get()
        val info = MediaSession.ControllerInfo.createTestOnlyControllerInfo("co.cytero.videoapp", 0, 0, 0, 0, false, Bundle())

        player.moveFromBackground() // the screen shows: a local player is built
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(player.mediaSession, service.onGetSession(info))

        // Hidden with background play off (the site's setting here), the player lets its local
        // player go: controllers are refused, and the service doesn't fail.
        player.moveToBackground()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(service.onGetSession(info))
        player.moveFromBackground()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(service.onGetSession(info))

        player.release()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(service.onGetSession(info))
    }

    @Test
    fun thePlayerScreensSessionLeadsItsNotificationBackToThePlayerScreen() {
        Playback.start()
        Playback.open(Playback.news())
        shadowOf(Looper.getMainLooper()).idle()
        val service = Robolectric.buildService(PowrMediaSessionService::class.java).create().get()
        val info = MediaSession.ControllerInfo.createTestOnlyControllerInfo("co.cytero.videoapp", 0, 0, 0, 0, false, Bundle())

        val session = service.onGetSession(info)!!
        assertEquals(PlaybackActivity::class.java.name, shadowOf(session.sessionActivity!!).savedIntent.component!!.className)
    }
}
