/*
 * Runs the app under Robolectric with Didomi's consent requirement switched on through a system
 * property, then checks the launcher screen, the visible notice and the privacy values before and
 * after the user agrees to all. The backend is started once for the class, ahead of every test.
 */
package tv.powr.privacy.didomi

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import co.cytero.di.modules.app.PrivacyModule
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start
import tv.powr.core.data.playback.url.UrlPlaceholder
import tv.powr.privacy.placeholders

/** M30: the Didomi notice holds the app's start until the user answers, and its values go into urls. */
@RunWith(RobolectricTestRunner::class)
class DidomiConsentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * Builds the privacy provider from the app component's Didomi provider, blocks for its one
     * result and turns it into a map keyed by UrlPlaceholder.
     */
    private fun privacyInUrls() = PrivacyModule.provideDidomiPrivacyProvider(
        ApplicationProvider.getApplicationContext(),
        CyteroApplication.getInstance().appComponent.provideDidomiProvider()
    ).providePrivacy().blockingGet().placeholders()

    @Test
    fun theNoticeHoldsTheStartUntilTheUserAgreesAndItsValuesGoIntoUrls() {
        System.setProperty(Didomi.CONSENT_REQUIRED_PROPERTY, "true")
        try {
            // single() fails the test unless exactly one screen comes back; that screen is kept so
            // it can be settled once consent is given.
            val splash = Start.screens(Intent.CATEGORY_LAUNCHER, 1, millis = 3000).single()
            assertTrue(Didomi.getInstance().isNoticeVisible)
            // With the notice still open and unanswered, GDPR reads "1", the consent string is
            // empty and the US privacy value is "1--".
            assertEquals(mapOf(UrlPlaceholder.GDPR to "1", UrlPlaceholder.ConsentString to "", UrlPlaceholder.UsPrivacy to "1--"), privacyInUrls())

            Didomi.getInstance().setUserAgreeToAll()
            // Once the user agrees, settling the held screen must give an intent whose target is
            // the paywall activity; a null intent or component fails here.
            assertEquals(PayWallActivity::class.java.name, Start.settle(splash)!!.component!!.className)
            assertFalse(Didomi.getInstance().isNoticeVisible)
        } finally {
            // Runs in finally so a failed assertion still clears the property, which would
            // otherwise stay set for later tests in the same JVM.
            System.clearProperty(Didomi.CONSENT_REQUIRED_PROPERTY)
        }
    }
}
