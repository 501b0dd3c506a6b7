/*
 * Runs a text input with a send button, a progress indicator and a characters-left counter.
 * View.Impl looks up these widgets inside a ViewGroup, exposes setters for them and offers shared
 * Rx streams of send clicks, enter presses, field clicks, text and focus. ViewModel.Impl reads the
 * text stream and derives the remaining character count. From that count it pushes the counter
 * colour, the send button's enabled state, the counter's visibility and the counter label back
 * into the view. It also hides the keyboard when the field loses focus, and registers a disposable
 * that hides it on dispose.
 */
package co.cytero.core.ui.viewmodels

import android.graphics.Rect
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.find
import co.cytero.extenstions.hideKeyboard
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.showKeyboard
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.enterPresses
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.textChanges

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import kotlin.math.abs

object BaseInputField {
    interface View {
        fun setSendButtonVisibility(visible: Boolean)
        fun setLeftCountTextColor(color: Int)
        fun setLeftCountLabel(text: String)
        fun setLeftCountContentDescription(description: String)
        fun setLeftCountLabelVisibility(visible: Boolean)
        fun setSendButtonEnabled(enabled: Boolean)
        fun clearText()
        fun showKeyboard()
        fun hideKeyboard()

        fun setHint(hint: String)
        fun setError(error: String?)
        fun setProgressVisibility(visible: Boolean)
        fun setFocusableInput(focusable: Boolean)

        val sendClicked: Observable<CharSequence>
        val enterPressed: Observable<CharSequence>
        val inputFieldClicked: Observable<Unit>
        val textChanges: Observable<String>
        val inputFieldFocused: Observable<Boolean>

        fun intersectsTouch(x: Int, y: Int): Boolean
        fun getText(): String
        fun setText(text: String?)

        /**
         * Binds to widgets by id inside the given container, so that layout must contain
         * input_field, loading_indicator, send_button and count_left.
         */
        class Impl(private val view: ViewGroup) : View {
            private val editText = view.find<EditText>(R.id.input_field)
            private val progress = view.find<android.view.View>(R.id.loading_indicator)
            private val sendButtonView: android.view.View = view.find(R.id.send_button)
            private val leftCountView: TextView = view.find(R.id.count_left)

            override fun getText() = editText.text.toString()

            override fun setText(text: String?) {
                editText.setText(text)
            }

            override fun setHint(hint: String) {
                editText.hint = hint
            }

            override fun setError(error: String?) {
                editText.error = error
            }

            override fun setProgressVisibility(visible: Boolean) {
                progress.setVisibilityWithFade(visible)
            }

            override fun setFocusableInput(focusable: Boolean) {
                editText.isFocusable = focusable
                editText.isFocusableInTouchMode = focusable
            }

            override fun setSendButtonVisibility(visible: Boolean) {
                sendButtonView.setVisibilityWithFade(visible)
            }

            override fun setLeftCountTextColor(color: Int) {
                // The argument is a colour resource id, not an ARGB value, because it is resolved
                // through ContextCompat.getColor; the view model passes R.color ids.
                leftCountView.setTextColor(ContextCompat.getColor(leftCountView.context, color))
            }

            override fun setLeftCountLabel(text: String) {
                leftCountView.text = text
            }

            override fun setLeftCountContentDescription(description: String) {
                leftCountView.contentDescription = description
            }

            override fun setLeftCountLabelVisibility(visible: Boolean) {
                leftCountView.setVisibilityWithFade(visible)
            }

            override fun setSendButtonEnabled(enabled: Boolean) {
                sendButtonView.isEnabled = enabled
            }

            // The cast makes null resolve to the CharSequence overload of setText.
            override fun clearText() = editText.setText(null as CharSequence?)

            override fun showKeyboard() {
                editText.showKeyboard()
            }

            override fun hideKeyboard() {
                editText.hideKeyboard()
            }

            // Each click first requests focus on the edit text, then emits its current text. Every
            // stream here is shared, so several subscribers reuse one upstream subscription
            // instead of each subscribing on its own.
            override val sendClicked: Observable<CharSequence> = sendButtonView.clicks()
                .doOnNext { editText.requestFocus() }
                .map { editText.text as CharSequence }
                .share()
            override val enterPressed: Observable<CharSequence> = editText.enterPresses().share()
            override val inputFieldClicked: Observable<Unit> = editText.clicks().share()
            override val textChanges: Observable<String> = editText.textChanges().map {
                it.toString()
            }.share()
            override val inputFieldFocused: Observable<Boolean> = editText.focusChanges().share()

            // Tests the whole container's global visible rectangle, so a touch on the send button
            // or the counter also counts. The x and y must be in the same global coordinates, not
            // view-local ones.
            override fun intersectsTouch(x: Int, y: Int): Boolean {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                return outRect.contains(x, y)
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        class Impl(private val view: View, private val stringResources: StringResources) : BaseViewModel(), ViewModel {
            /**
             * The count is seeded with the current text, so the view is correct before any typing.
             * replay(1).refCount() lets the four subscribers share one upstream and receive the
             * latest value. For example, 150 characters give 140 - 150 = -10, and 1200 characters
             * give -1060, which is clamped to -999.
             */
            init {
                // Characters left before the message limit, clamped at -999
                val token = view.textChanges
                    .startWith(view.getText())
                    .map { MAX_MESSAGE_LENGTH - it.length }
                    .map { if (it < -999) -999 else it }
                    .replay(1)
                    .refCount()

                // A negative count (over the limit) turns red, and 0 or more uses the placeholder
                // colour; distinctUntilChanged avoids resetting the colour on every keystroke.
                plusAssign(token
                    .map { if (it < 0) R.color.red else R.color.chat_editor_placeholder }
                    .distinctUntilChanged()
                    .subscribeNoErrors(view::setLeftCountTextColor))

                // Sending is enabled only for counts 0..139. Empty text gives 140 and disables it,
                // and 141 or more characters give a negative count, which also disables it.
                plusAssign(token
                    .map { it in 0..(MAX_MESSAGE_LENGTH - 1) }
                    .distinctUntilChanged()
                    .subscribeNoErrors(view::setSendButtonEnabled))

                // The counter shows only once 20 or fewer characters remain, for example at 120
                // typed characters (140 - 120 = 20).
                plusAssign(token
                    .map { it <= LEFT_COUNT_LABEL_VISIBILITY_LIMIT }
                    .distinctUntilChanged()
                    .subscribeNoErrors(view::setLeftCountLabelVisibility))

                // Repeated counts are dropped before the filter, and counts above the visibility
                // limit never update the label, since the label is hidden then.
                plusAssign(token
                    .distinctUntilChanged()
                    .filter { it <= LEFT_COUNT_LABEL_VISIBILITY_LIMIT }
                    .subscribeNoErrors {
                        // The string is chosen by sign and formatted with the absolute value, so
                        // -10 reads through the error string with 10.
                        val letterId =
                            if (it < 0) R.string.hint_symbols_left_error else R.string.hint_symbols_left
                        view.setLeftCountLabel(it.toString())
                        view.setLeftCountContentDescription(
                            stringResources.getString(letterId, abs(it))
                        )
                    })

                // filterFalse keeps only focus-lost events, so the keyboard is hidden whenever the
                // field loses focus.
                plusAssign(view.inputFieldFocused.filterFalse().subscribeNoErrors {
                    view.hideKeyboard()
                })

                // Hides the keyboard when this disposable is disposed, along with the other
                // subscriptions registered here.
                plusAssign(Observables.doOnDispose { view.hideKeyboard() })
            }

            companion object {
                /**
                 * The counter becomes visible at this many remaining characters or fewer;
                 * MAX_MESSAGE_LENGTH is the character budget the count is measured against.
                 */
                const val LEFT_COUNT_LABEL_VISIBILITY_LIMIT = 20
                const val MAX_MESSAGE_LENGTH = 140
            }
        }
    }
}
