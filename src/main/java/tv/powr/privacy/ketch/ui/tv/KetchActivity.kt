package tv.powr.privacy.ketch.ui.tv

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import co.cytero.videoapp.R

/**
 * "Your privacy choices" on TV: the Ketch consent page of the TV property.
 */
class KetchActivity : FragmentActivity(R.layout.activity_ketch) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, KetchFragment())
                .commit()
        }
    }

    /**
     * Back goes back inside the page first, and leaves the screen from its first page.
     */
    override fun onBackPressed() {
        val webView = findViewById<android.webkit.WebView>(R.id.web_view)
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
