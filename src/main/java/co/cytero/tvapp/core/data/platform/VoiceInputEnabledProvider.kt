package co.cytero.tvapp.core.data.platform

import android.content.Context
import android.speech.SpeechRecognizer

/**
 * Whether search may offer voice input on this device.
 */
interface VoiceInputEnabledProvider {

    fun isVoiceInputEnabled(): Boolean

    /**
     * Voice input needs a speech recognition service on the device.
     */
    class Impl(private val context: Context) : VoiceInputEnabledProvider {

        override fun isVoiceInputEnabled(): Boolean = SpeechRecognizer.isRecognitionAvailable(context)
    }
}
