/*
 * Shows a web page inside a Compose screen through an Android WebView, gives the page's scripts a
 * native bridge object and pushes async action results into the page as JavaScript. The factory
 * creates the WebView once and stores it in remembered state, which the back handler and the
 * result collector both read. Until the factory runs, that state is null, so any script sent
 * before then is dropped. The page loads only on the first update pass.
 */
package tv.powr.core.ui.webView.webapp

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import tv.powr.core.data.webApp.model.AsyncActionResult
import tv.powr.core.ui.webView.webapp.androidNative.WebAppInterface

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebApp(
    url: String,
    webAppInterface: WebAppInterface,
    onError: () -> Unit,
    asyncActionResult: SharedFlow<AsyncActionResult>,
    background: Color
) {
    // Lets code outside AndroidView script the view. It stays null until the factory has run.
    val webView = remember { mutableStateOf<WebView?>(null) }
    // Update may run more than once, so this flag keeps loadUrl and the focus request to a single
    // call.
    val focusRequested = remember { mutableStateOf(false) }

    // disabled; when enabled, "back" is forwarded to the page as a js key event
    BackHandler(enabled = false) {
        webView.value.runJs(
            script = """
                window.dispatchEvent(new KeyboardEvent('keyup', {'key': 'Back'}))
            """.trimIndent()
        )
    }

    // send AsyncResult back to web
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so collection starts once while this composable stays in the composition.
    // Results that arrive while webView is still null reach no page.
    LaunchedEffect(Unit) {
        scope.launch {
            asyncActionResult.collect {
                webView.value.runJs(
                    script = JsCommand.AsyncActionResult(it)
                )
            }
        }
    }

    AndroidView(
        factory = {
            WebView(it).apply {
                // hide the web view and its content from accessibility services
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.mediaPlaybackRequiresUserGesture = false
                setBackgroundColor(background.toArgb())
                webChromeClient = PowrWebChromeClient()
                webViewClient = object : WebViewClient() {
                    // Only a page that fails to load is an error, not a failed resource inside it.
                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        if (request.isForMainFrame) onError()
                    }
                }

                // Page scripts reach webAppInterface as window.androidNative. Only its methods
                // annotated with @JavascriptInterface can be called.
                addJavascriptInterface(webAppInterface, "androidNative")

                webView.value = this
            }
        },
        update = {
            // needs to be set before load an url !!!
            CookieManager.getInstance().setAcceptThirdPartyCookies(it, true);

            if (!focusRequested.value) {
                // A later change to url is never loaded, because the flag is already true.
                it.loadUrl(url)
                it.requestFocus()
                focusRequested.value = true
            }
        }
    )
}

/**
 * Logs the script, then evaluates it on the receiver without blocking. The callback gets the
 * script's result as a JSON string. With a null receiver, nothing runs and doOnResult is never
 * called.
 */
fun WebView?.runJs(
    script: String,
    doOnResult: (String) -> Unit = {
        Timber.tag("WebApp").d("receive. $script: $it")
    }
) {
    Timber.tag("WebApp").d("send. $script")
    this?.evaluateJavascript(script) {
        doOnResult(it)
    }
}
