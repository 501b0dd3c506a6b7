/*
 * Shows the phone Ketch consent page in a WebView and keeps the privacy strings the page reports.
 * onViewCreated sets up the WebView and its bridge. It then zips the advertising id with the app
 * set id, fills both into the config's consent url and loads that url on the main scheduler. A
 * missing config or a failed id lookup shows the error text instead. The bridge callbacks write to
 * KetchStorage and close the screen through the activity's back handling. onDestroyView drops a
 * pending lookup and tears the WebView down.
 */
package tv.powr.privacy.ketch.ui.mobile

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import com.powr.common.ads.AdsPrivacyService
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.net.URLEncoder
import javax.inject.Inject
import tv.powr.common.AppSetIdService
import tv.powr.privacy.ketch.data.KetchStorage
import tv.powr.privacy.ketch.domain.KetchConfig

/**
 * The Ketch consent page of the phone app. The page reports the privacy strings the user's choices
 * give through the "androidListener" bridge; they are kept for ad and play urls.
 */
class KetchFragment : Fragment() {

    @Inject
    lateinit var storage: KetchStorage

    @Inject
    lateinit var adsPrivacyService: AdsPrivacyService

    @Inject
    lateinit var appSetIdService: AppSetIdService

    @Inject
    lateinit var schedulers: SchedulersSet

    private val disposables = CompositeDisposable()

    private lateinit var webView: WebView
    private lateinit var progress: View
    private lateinit var error: TextView

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are set by the time onViewCreated
        // reads them.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ketch, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        progress = view.findViewById(R.id.progress)
        error = view.findViewById(R.id.error)
        // Closing goes through the activity's back handling, the same path hideExperience takes.
        view.findViewById<View>(R.id.btn_close).setOnClickListener { activity?.onBackPressed() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The bridge is added before any url loads, so it is present on the page the lookup below
        // loads.
        webView.addJavascriptInterface(ConsentListener(), JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            // Any page that finishes hides the spinner; showError hides it as well.
            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }

        // Only newInstance puts the config under KEY_CONFIG; a fragment built any other way shows
        // the error state.
        val config = arguments?.getSerializable(KEY_CONFIG) as? KetchConfig
        if (config == null) {
            showError()
            return
        }
        progress.visibility = View.VISIBLE
        // zip waits for both ids, each fetched on io, and either failure shows the error text. For
        // example, the url ...?aaid=[device_id] with the ad id "a b" becomes ...?aaid=a+b, because
        // placeholders match regardless of case and values are URL-encoded.
        disposables.add(
            Single.zip(
                adsPrivacyService.adsPrivacyConfiguration.subscribeOn(schedulers.io),
                appSetIdService.getAppSetIdInfo().subscribeOn(schedulers.io)
            ) { adId, appSetId -> consentUrl(config, adId.userAdvertisingId, appSetId.id) }
                .observeOn(schedulers.main)
                .subscribe({ webView.loadUrl(it) }, { showError() })
        )
    }

    override fun onDestroyView() {
        // The lookup is cleared first, so a late result cannot load into the destroyed WebView.
        disposables.clear()
        webView.removeJavascriptInterface(JS_INTERFACE_NAME)
        webView.destroy()
        super.onDestroyView()
    }

    private fun showError() {
        progress.visibility = View.GONE
        webView.visibility = View.GONE
        error.visibility = View.VISIBLE
    }

    /**
     * The page's url with the ids the consent belongs to filled in, url-encoded.
     */
    private fun consentUrl(config: KetchConfig, adId: String, appSetId: String): String =
        listOf(DEVICE_ID to adId, IDFV to appSetId)
            .fold(config.consentUrl) { url, (placeholder, value) ->
                url.replace(placeholder, URLEncoder.encode(value, Charsets.UTF_8.name()), true)
            }

    /**
     * Called by the page on a background thread.
     */
    private inner class ConsentListener {

        /**
         * Null or empty strings are ignored, so the last saved value stays.
         */
        @JavascriptInterface
        fun usPrivacyUpdated(usPrivacyString: String?) {
            usPrivacyString?.takeIf { it.isNotEmpty() }?.let(storage::saveUSPrivacyString)
        }

        @JavascriptInterface
        fun tcfUpdated(consentString: String?) {
            consentString?.takeIf { it.isNotEmpty() }?.let(storage::saveConsentString)
        }

        @JavascriptInterface
        fun hideExperience() {
            // The page calls this off the main thread, so back is posted to the UI thread. If the
            // fragment is already detached, activity is null and nothing happens.
            activity?.runOnUiThread { activity?.onBackPressed() }
        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read by onViewCreated.
         */
        private const val KEY_CONFIG = "ketch_config"
        private const val JS_INTERFACE_NAME = "androidListener"
        private const val DEVICE_ID = "[DEVICE_ID]"
        private const val IDFV = "[IDFV]"

        fun newInstance(config: KetchConfig): KetchFragment = KetchFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_CONFIG, config) }
        }
    }
}
