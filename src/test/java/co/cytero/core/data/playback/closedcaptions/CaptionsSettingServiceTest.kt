/*
 * Builds CaptionsSettingService.Impl by hand with a fake player and a fake device caption setting,
 * both backed by BehaviorSubjects. It drives them in order: device setting, a picked track, a new
 * video's track list, then off. The fake player records each decision, with null standing for a
 * cleared selection, so applied.last() is the service's latest choice.
 */
package co.cytero.core.data.playback.closedcaptions

import co.cytero.core.data.playback.closedcaptions.CaptionsSettingStorage.CaptionsType
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.closedCaption.ClosedCaptionSource

/** Captions: the stored choice (device setting, off, or a picked track) applied to each video's tracks. */
@RunWith(RobolectricTestRunner::class)
class CaptionsSettingServiceTest {

    /**
     * closedCaptions is a BehaviorSubject, so the service gets the latest track list even if it
     * subscribes after the list was pushed.
     */
    private class Player : ClosedCaptionSource {
        override val closedCaptions = BehaviorSubject.create<List<ClosedCaption>>()
        val applied = mutableListOf<ClosedCaption?>()
        override fun selectClosedCaption(closedCaption: ClosedCaption) { applied += closedCaption }
        override fun clearClosedCaptionSelection() { applied += null }
    }

    /**
     * Stands in for the system caption setting. The test pushes values here to change the device
     * setting.
     */
    private val device = BehaviorSubject.create<Optional<SystemCaptionsSettingProvider.Setting>>()
    private val system = object : SystemCaptionsSettingProvider {
        override fun getSystemCaptionLanguage(): Observable<Optional<SystemCaptionsSettingProvider.Setting>> = device
    }

    private fun track(id: String, language: String, label: String) = ClosedCaption(ClosedCaption.Id.Local(id), language, label)

    @Test
    fun deviceSettingPicksItsLanguagePickedTrackIsFoundAgainByLanguageAndLabelAndOffClears() {
        val graph = CyteroApplication.getInstance().appComponent
        val player = Player()
        // Storage and application settings come from the real graph, so the chosen type is kept
        // the way the app keeps it.
        val service = CaptionsSettingService.Impl(
            MainDisposable(), graph.provideCaptionsSettingStorage(), system, graph.provideApplicationSettings(), player
        )
        val english = track("1", "en", "English")
        val spanish = track("2", "es", "Español")
        // System is chosen before any device setting or track list arrives, so the first decision
        // comes from the device value below.
        service.selectCaptionsType(CaptionsType.System)
        // With the flag true, the Spanish track (language es) is applied, so the three-letter code
        // spa is matched against the track's two-letter language.
        device.onNext(SystemCaptionsSettingProvider.Setting("spa", true).toOptional())
        // Two tracks share en and English. The settings list below keeps one User entry per
        // language and label pair.
        player.closedCaptions.onNext(listOf(english, spanish, track("3", "en", "English")))

        assertEquals(spanish, player.applied.last())
        // Order is System, TurnOff, then one User entry per distinct language and label; only the
        // active choice is selected.
        assertEquals(
            listOf(CaptionsType.System to true, CaptionsType.TurnOff to false, CaptionsType.User("en", "English") to false, CaptionsType.User("es", "Español") to false),
            service.settings.blockingFirst().map { it.type to it.selected }
        )

        // Turning the device flag off clears the player's captions while the chosen type stays
        // System.
        device.onNext(SystemCaptionsSettingProvider.Setting("spa", false).toOptional())
        assertEquals(null, player.applied.last())

        service.selectCaptionsType(CaptionsType.User("en", "English"))
        assertEquals(english, player.applied.last())
        // The next video's tracks have new ids, so the picked choice is found again by language
        // and label. English SDH does not match, and track 9 is applied.
        val nextVideosEnglish = track("9", "en", "English")
        player.closedCaptions.onNext(listOf(track("8", "en", "English SDH"), nextVideosEnglish))
        assertEquals(nextVideosEnglish, player.applied.last())

        // TurnOff clears the selection, which the fake records as null.
        service.selectCaptionsType(CaptionsType.TurnOff)
        assertEquals(null, player.applied.last())
    }
}
