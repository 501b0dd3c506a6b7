/*
 * Shows the TV Ketch consent page by rendering the state stream of KetchViewModel. The progress
 * and error views follow its flags, and the WebView loads its url. The view model comes from this
 * fragment's ViewModelProvider, built by a factory that a fresh KetchSubComponent injects.
 */
package tv.powr.privacy.ketch.ui.tv

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The Ketch consent page on TV, driven by KetchViewModel: loading, the page, or an error text.
 */
class KetchFragment : Fragment() {

    @Inject
    lateinit var factory: KetchViewModel.Factory

    private val disposables = CompositeDisposable()

    private lateinit var webView: WebView
    private lateinit var progress: View
    private lateinit var error: View

    override fun onAttach(context: Context) {
        // A new subcomponent is created on every attach, so each attach gets its own factory.
        CyteroApplication.getInstance().appComponent.ketchSubComponentFactory().create().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ketch_tv, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        progress = view.findViewById(R.id.progress)
        error = view.findViewById(R.id.error)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()

        // While the fragment lives, get returns the same view model, so a recreated view
        // subscribes to the existing instance.
        val viewModel = ViewModelProvider(this, factory).get(KetchViewModel::class.java)
        disposables.add(viewModel.state.subscribeNoErrors { state ->
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            error.visibility = if (state.isError) View.VISIBLE else View.GONE
            state.url?.let { url ->
                if (webView.url != url) webView.loadUrl(url)
                webView.visibility = View.VISIBLE
                // Focus moves to the page so the remote can navigate it.
                webView.requestFocus()
            }
        })
    }

    override fun onDestroyView() {
        disposables.clear()
        webView.destroy()
        super.onDestroyView()
    }
}
