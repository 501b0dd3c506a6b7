/*
 * Shows one custom link inside a WebView with JavaScript turned off. onInit reads the link from
 * the fragment arguments and builds an InAppUrlComponent that supplies the view model. It returns
 * that component so that disposing it ends the screen's subscriptions. The view model's url stream
 * drives webView.loadUrl. Its state stream picks which of the progress bar, error text and WebView
 * is shown. ProgressWebViewClient reports navigations, committed pages and main-frame errors back
 * to the view model, keeps HTTPS navigation inside the WebView and sends any other link to a
 * chooser.
 */
package tv.powr.customLink

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import co.cytero.core.BaseFragment
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.remote.config.model.CustomLink
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates
import tv.powr.customLink.di.InAppUrlComponent
import tv.powr.customLink.di.InAppUrlDependency
import tv.powr.customLink.viewModel.InAppUrlState
import tv.powr.customLink.viewModel.InAppUrlViewModel

class InAppUrlFragment : BaseFragment(R.layout.fragment_in_app_custom_link) {

    companion object {

        /**
         * Argument key under which newInstance stores the link's url and onInit reads it back.
         */
        private const val URL = "custom_link"

        @JvmStatic
        fun newInstance(customLink: CustomLink) = InAppUrlFragment()
            .apply {
                arguments = bundleOf(
                    URL to customLink.url
                )
            }
    }

    /**
     * These four views are bound in initViews; reading any of them before onInit runs throws
     * IllegalStateException from Delegates.notNull.
     */
    private var webView: WebView by Delegates.notNull()
    private var progress: ProgressBar by Delegates.notNull()
    private var errorMessage: TextView by Delegates.notNull()
    private var landscapeActionBar: ViewGroup by Delegates.notNull()

    override fun onInit(view: View, fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        // A fragment created without newInstance has no url argument, so this throws instead of
        // showing an empty page.
        val url = requireNotNull(requireArguments().getString(URL))
        // The cast requires the app-wide AppComponent to also implement InAppUrlDependency;
        // otherwise it throws ClassCastException.
        val component = InAppUrlComponent.Default.Factory.create(
            dependency = component as InAppUrlDependency,
            fragmentHolder = fragmentHolder,
            url = url
        )
        val viewModel = component.provideInAppUrlViewModel()
        // Views must be bound before observeState subscribes, because the subscribers write
        // straight into webView, progress and errorMessage.
        initViews(view, viewModel)
        observeState(viewModel)
        // The view model was added to this component when it was built, so whoever disposes the
        // returned component also disposes the view model.
        return component
    }

    private fun initViews(
        view: View,
        viewModel: InAppUrlViewModel
    ) {
        webView = view.find(R.id.web_view)
        progress = view.find(R.id.progress)
        errorMessage = view.find(R.id.error)
        landscapeActionBar = view.find(R.id.landscape_action_bar)
        with(webView) {
            settings.javaScriptEnabled = false
            webViewClient = ProgressWebViewClient(viewModel)
        }
        // onConfigurationChanged repeats this check when the orientation changes without the view
        // being recreated.
        landscapeActionBar.setVisible(
            resources.configuration.orientation
                    == Configuration.ORIENTATION_LANDSCAPE
        )
    }

    private fun observeState(
        viewModel: InAppUrlViewModel
    ) = with(viewModel) {
        // Inside with(viewModel), += hands each subscription to the view model itself.
        this += url.subscribeNoErrors {
            webView.loadUrl(it)
        }
        this += state.subscribeNoErrors {
            progress.setVisible(it is InAppUrlState.Loading)
            errorMessage.setVisible(it is InAppUrlState.Error)
            webView.setVisible(it is InAppUrlState.Loaded)
            (it as? InAppUrlState.Error)?.let {
                errorMessage.setText(it.message)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        landscapeActionBar.setVisible(
            newConfig.orientation
                    == Configuration.ORIENTATION_LANDSCAPE
        )
    }

    private class ProgressWebViewClient(
        private val viewModel: InAppUrlViewModel
    ) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true in every case stops the WebView from navigating by itself; a null
            // request is simply dropped, and handleUri decides what loads.
            handleUri(request?.url ?: return true, view)
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            handleUri(Uri.parse(url ?: return true), view)
            return true
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Subresource failures such as a missing image are ignored, so one broken asset does
            // not swap a working page for the error view.
            if (request?.isForMainFrame == true) {
                viewModel.onReceivedError()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // This legacy callback has no request to check, so every error it reports is treated
            // as a page failure.
            viewModel.onReceivedError()
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            if (request?.isForMainFrame == true) {
                viewModel.onReceivedError()
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            // Fires when the new page's content first becomes visible, which is where the view
            // model can switch from Loading to Loaded.
            viewModel.onPageLoaded()
        }

        // HTTPS links stay in the WebView, everything else is handed to another app
        private fun handleUri(
            uri: Uri,
            view: WebView?
        ) {
            if (URLUtil.isHttpsUrl(uri.toString())) {
                // Signals loading before loadUrl so the progress bar shows until
                // onPageCommitVisible reports the page.
                viewModel.onPageLoadingStarted()
                view?.loadUrl(uri.toString())
            } else {
                // With a null view there is no context, so the link is silently dropped.
                view?.context?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .let {
                            // A null title leaves the chooser with the system's default heading.
                            Intent.createChooser(
                                it,
                                null
                            )
                        }
                )
            }
        }
    }
}
