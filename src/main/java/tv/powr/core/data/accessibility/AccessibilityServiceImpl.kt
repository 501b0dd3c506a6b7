/*
 * Speaks messages through TextToSpeech only while the system accessibility manager reports
 * enabled; otherwise say and flush do nothing.
 */
package tv.powr.core.data.accessibility

import android.app.Application
import android.content.Context
import android.speech.tts.TextToSpeech
import android.view.accessibility.AccessibilityManager
import javax.inject.Inject

class AccessibilityServiceImpl @Inject constructor(application: Application) :
    AccessibilityService,
    TextToSpeech.OnInitListener {

    /**
     * Typed nullable so a missing system service just disables speech.
     */
    private val accessibilityManager: AccessibilityManager? =
        application.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

    private val textToSpeech = TextToSpeech(application, this)

    override fun say(message: String) {
        if (accessibilityManager?.isEnabled == true) {
            // QUEUE_ADD appends after pending utterances rather than interrupting; flush stops
            // them all.
            textToSpeech.speak(message, TextToSpeech.QUEUE_ADD, null, null)
        }
    }

    override fun flush() {
        if (accessibilityManager?.isEnabled == true) {
            textToSpeech.stop()
        }
    }

    override fun onInit(status: Int) {}
}
