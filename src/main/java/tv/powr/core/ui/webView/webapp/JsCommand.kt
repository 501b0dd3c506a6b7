package tv.powr.core.ui.webView.webapp

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import tv.powr.core.data.webApp.model.AsyncActionResult

/**
 * Scripts run in the page. Like the back key, results reach the page as events on window.
 */
object JsCommand {

    /**
     * The page matches `event.detail.actionUid` with the AsyncActionRef it got from the call.
     */
    fun AsyncActionResult(result: AsyncActionResult): String =
        "window.dispatchEvent(new CustomEvent('asyncActionResult', {'detail': ${Json.encodeToString(result)}}))"
}
