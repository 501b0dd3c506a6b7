/*
 * Stores an e-mail session with a wrong password in the app's preferences and rebuilds the
 * dependency graph. It then runs the splash screen until the start settles and checks that the
 * session ended up anonymous and active. The check is made in both the session-type source and the
 * Session singleton.
 */
package co.cytero.core.data.auth

import android.content.Context
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.data.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Start

/** Session restore at start: a stored e-mail session that the server refuses. */
@RunWith(RobolectricTestRunner::class)
class AuthServiceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun refusedStoredLoginFallsBackToAnAnonymousSessionAndTheStartGoesOn() {
        val app = CyteroApplication.getInstance()
        // commit writes synchronously, so the stored session is on disk before the graph is
        // rebuilt on the next line.
        app.getSharedPreferences("cytero_prefs", Context.MODE_PRIVATE).edit()
            .putString("SESSION_TYPE", "email").putString("email", "demo@example.com").putString("password", "wrong-one").commit()
        // The component is rebuilt after the write so that the session restore runs against the
        // stored e-mail session.
        app.recreateComponent()

        // The refused login must not stall the start, so settling the splash activity has to yield
        // a non-null result.
        assertNotNull(Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get()))

        // blockingFirst takes the source's current session type: anonymous and active, not the
        // stored e-mail type.
        assertEquals(
            SessionTypeSource.SessionType.Anonymous(isActive = true),
            app.appComponent.provideSessionTypeSource().sessionType.blockingFirst()
        )
        assertTrue(Session.getInstance().isAnonymous)
    }
}
