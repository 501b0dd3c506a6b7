/*
 * Wraps a query field and a leanback speech orb around a single SpeechRecognizer, which is created
 * on first use and reused. A click on the orb toggles between startRecognition and
 * setNotRecognizing. Every way out of listening (results, error, orb click, hiding the orb,
 * detach) goes through setNotRecognizing, so the orb returns to idle. Detach destroys the
 * recognizer, and the next listen creates a new one.
 */
package co.cytero.tvapp.ui.widgets

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.leanback.widget.SearchOrbView
import androidx.leanback.widget.SpeechOrbView
import co.cytero.extenstions.hide
import co.cytero.extenstions.show
import co.cytero.videoapp.R
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable

/**
 * The search query field with a speech orb. A click on the orb starts listening when the app may
 * record audio, and the recognized text becomes the query; without the permission the record
 * audio permission listener is called instead.
 */
class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Internal so that the onQueryChanged extension below can read it.
     */
    internal val queryEditText: EditText
    private val speechOrb: SpeechOrbView

    private var recognitionErrorListener: (() -> Unit)? = null
    private var recordAudioPermissionListener: (() -> Unit)? = null

    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * Guards cancel(). It is set only once permission is granted and listening starts, and
     * setNotRecognizing clears it.
     */
    private var isRecognizing = false

    private val recognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}

        override fun onBeginningOfSpeech() {}

        override fun onRmsChanged(rmsdB: Float) {}

        override fun onBufferReceived(buffer: ByteArray?) {}

        override fun onEndOfSpeech() {}

        // The orb goes idle before the error listener runs, so the listener finds the bar already
        // not listening.
        override fun onError(error: Int) {
            setNotRecognizing()
            recognitionErrorListener?.invoke()
        }

        override fun onResults(results: Bundle?) {
            // Only the first entry is taken, which the recognizer ranks most likely. Missing or
            // empty results leave the query unchanged, but listening still stops.
            results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let { query ->
                queryEditText.setText(query)
                // The cursor moves to the end, so further typing appends to the spoken text.
                queryEditText.setSelection(query.length)
            }
            setNotRecognizing()
        }

        override fun onPartialResults(partialResults: Bundle?) {}

        override fun onEvent(eventType: Int, params: Bundle?) {}
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.tv_view_search_bar, this, true)
        queryEditText = findViewById(R.id.searchEditText)
        speechOrb = findViewById(R.id.speech_orb)
        // A click while listening cancels. Otherwise it starts listening, or calls the permission
        // listener instead.
        speechOrb.setOnOrbClickedListener {
            if (isRecognizing) setNotRecognizing() else startRecognition()
        }
    }

    fun setSpeechOrbFocusListener(listener: ((Boolean) -> Unit)?) {
        // Passing null removes the focus listener.
        speechOrb.onFocusChangeListener = listener?.let { onFocus ->
            OnFocusChangeListener { _, hasFocus -> onFocus(hasFocus) }
        }
    }

    fun setRecognitionErrorListener(listener: () -> Unit) {
        recognitionErrorListener = listener
    }

    fun setRecordAudioPermissionListener(listener: () -> Unit) {
        recordAudioPermissionListener = listener
    }

    fun setNotRecognizingOrbColors(colors: SearchOrbView.Colors) {
        speechOrb.setNotListeningOrbColors(colors)
    }

    /**
     * Stops listening, if it was, and shows the orb idle.
     */
    fun setNotRecognizing() {
        // cancel() runs only while listening, but the orb is reset either way. While idle, the
        // call only resets the orb.
        if (isRecognizing) {
            isRecognizing = false
            speechRecognizer?.cancel()
        }
        speechOrb.showNotListening()
    }

    fun setHint(@StringRes hintRes: Int) {
        queryEditText.setHint(hintRes)
    }

    fun showSpeechOrb() {
        speechOrb.show()
    }

    fun hideSpeechOrb() {
        // Listening stops first, so recognition does not go on behind a hidden orb.
        setNotRecognizing()
        speechOrb.hide()
    }

    private fun startRecognition() {
        // Without RECORD_AUDIO, no recognizer is created and the orb stays idle; only the
        // permission listener, if one is set, is called.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            recordAudioPermissionListener?.invoke()
            return
        }
        // The recognition listener is attached once, when the recognizer is created.
        val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(recognitionListener)
            speechRecognizer = it
        }
        // The flag is set before startListening. Any callback from the recognizer, including an
        // immediate error, then finds it true and cancels.
        isRecognizing = true
        speechOrb.showListening()
        recognizer.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        )
    }

    /**
     * Any listen is cancelled first. Clearing the field after destroy makes the next listen build
     * a fresh recognizer.
     */
    override fun onDetachedFromWindow() {
        setNotRecognizing()
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDetachedFromWindow()
    }
}

/**
 * The query text: the current text on subscription, then every change, typed or spoken.
 */
fun SearchBar.onQueryChanged(): Observable<String> = queryEditText.textChanges().map { it.toString() }
