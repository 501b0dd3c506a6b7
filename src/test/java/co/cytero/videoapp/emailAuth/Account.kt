package co.cytero.videoapp.emailAuth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import co.cytero.core.CoreApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.EmailLoginFragment
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The account steps other screens' tests start from, taken as a user takes them: through EmailAuthActivity. */
object Account {

    /** Runs the main looper (letting the app's threads answer) until [done] holds or about 8 s pass. */
    fun idleUntil(done: () -> Boolean): Boolean = idleUntil(400, done)

    private fun idleUntil(times: Int, done: () -> Boolean): Boolean {
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs the main looper for about half a second, for checking that nothing happens. */
    fun idle() {
        idleUntil(25) { false }
    }

    /** Signs up [email] (a new account each call) and returns once the screen has finished. */
    fun signUp(email: String = "viewer${System.nanoTime()}@example.com", password: String = "secret12") =
        submit(email, password, login = false)

    /** The store's catalogue: the seed bundles' products, as the billing stand-in reads it. */
    private val products: File = File.createTempFile("products", ".json").apply {
        writeText(
            """[{"productId": "premium_monthly", "type": "subs", "price": "$4.99", "priceAmountMicros": 4990000, "currencyCode": "USD"},
               {"productId": "premium_annual", "type": "subs", "price": "$49.99", "priceAmountMicros": 49990000, "currencyCode": "USD"}]"""
        )
        deleteOnExit()
    }

    /** Has the store sell the seed bundles' products, to a store account that owns none yet. */
    fun storeSellsTheBundles() {
        System.setProperty(BillingClient.PRODUCTS_PROPERTY, products.path)
        (BillingClient::class.java.getDeclaredField("owned").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    /**
     * Sets the build setting [name] (a Boolean of ApplicationSettings) for the tests that run as a build
     * with it on or off; returns the value it had.
     */
    fun setting(name: String, value: Boolean): Boolean {
        val settings = CoreApplication.config.settings
        val field = settings.javaClass.getDeclaredField(name).apply { isAccessible = true }
        return (field.get(settings) as Boolean).also { field.set(settings, value) }
    }

    fun logIn(email: String, password: String = "password1") = submit(email, password, login = true)

    private fun submit(email: String, password: String, login: Boolean): String {
        val intent = Intent(ApplicationProvider.getApplicationContext(), EmailAuthActivity::class.java)
        val activity = Robolectric.buildActivity(EmailAuthActivity::class.java, intent).setup().get()
        if (login) {
            activity.onLoginRequested()
            assertTrue(idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is EmailLoginFragment })
        }
        val view = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        view.findViewById<EditText>(R.id.email).setText(email)
        view.findViewById<EditText>(R.id.password).setText(password)
        view.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue("signing in $email", idleUntil { activity.isFinishing })
        return email
    }
}
