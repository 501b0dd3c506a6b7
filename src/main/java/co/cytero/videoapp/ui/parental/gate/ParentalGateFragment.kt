/*
 * Shows a challenge asking for the product of two random numbers from 1 to 9, and reports success
 * or skip to the host activity through ParentalGateListener. The host is also given the fragment's
 * enter and exit animations through its Animation.AnimationListener, so it can delay its callback
 * until they finish. A global layout listener switches the container between WRAP_CONTENT while
 * the soft keyboard is shown and MATCH_PARENT otherwise. A layout change listener reacts to that
 * height by sliding the container vertically. The operands and the error visibility are kept in
 * the saved state, so recreation shows the same question.
 */
package co.cytero.videoapp.ui.parental.gate

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.util.ActivityUtil
import co.cytero.videoapp.util.isKeyboardVisible
import co.cytero.videoapp.util.resizeViewForKeyboard
import java.util.Random
import javax.inject.Inject

class ParentalGateFragment : Fragment() {

    private lateinit var parentalGateContainer: View
    private lateinit var errorText: View
    private lateinit var challengeText: TextView
    private lateinit var skipButton: View
    private lateinit var nextButton: View
    private lateinit var challengeResult: EditText
    private lateinit var placeholderText: View
    /**
     * Each operand is between 1 and 9, so the expected product is between 1 and 81.
     */
    private var firstNumber = 0
    private var secondNumber = 0

    private val FIRST_NUMBER_KEY = "FIRST_NUMBER_KEY"
    private val SECOND_NUMBER_KEY = "SECOND_NUMBER_KEY"
    private val VISIBLE_ERROR_KEY = "VISIBLE_ERROR_KEY"

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics


    /**
     * Injection runs before super.onAttach, so screenAnalytics is set by the time onResume uses
     * it.
     */
    override fun onAttach(context: Context) {
        injectToParentalGate()
        super.onAttach(context)
    }

    private fun injectToParentalGate() {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    /**
     * When nextAnim is 0, loadAnimation throws a resources-not-found exception, and the catch
     * falls back to the default behaviour.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val anim: Animation?
        anim = try {
            AnimationUtils.loadAnimation(activity, nextAnim).apply {
                // The context is the host activity, so a ParentalGateActivity gets
                // onAnimationStart and onAnimationEnd for both enter and exit.
                setAnimationListener(context as? Animation.AnimationListener)
            }
        } catch (e: Exception) {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
        return anim
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_parental_gate, container, false).apply {
            parentalGateContainer = find(R.id.parentalGateContainer)
            errorText = find(R.id.errorText)
            challengeText = find(R.id.challengeText)
            skipButton = find(R.id.skipButton)
            nextButton = find(R.id.nextButton)
            challengeResult = find(R.id.challengeResult)
            placeholderText = find(R.id.placeholderText)
        }

        // Shrink the container while the keyboard is shown, fill the screen otherwise
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val height = if (isKeyboardVisible(view)) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            // Only a change asks for layout again; asking on every pass would lay out every frame.
            if (parentalGateContainer.layoutParams.height != height) {
                parentalGateContainer.layoutParams.height = height
                parentalGateContainer.requestLayout()
            }
        }
        // WRAP_CONTENT means the keyboard is up: resizeViewForKeyboard supplies a target offset,
        // and the container animates from its current translation to it. MATCH_PARENT animates the
        // container back to 0.
        parentalGateContainer.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (v.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                resizeViewForKeyboard(v) {
                    ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.translationY, it).start()
                }
            } else if (v.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.translationY, 0f).start()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start draws new numbers. A restore keeps the same challenge and shows or hides
        // the error as before.
        if (savedInstanceState == null) {
            initVars()
        } else {
            firstNumber = savedInstanceState.getInt(FIRST_NUMBER_KEY)
            secondNumber = savedInstanceState.getInt(SECOND_NUMBER_KEY)
            // If the key is missing, the error stays INVISIBLE.
            errorText.visibility = savedInstanceState.getInt(VISIBLE_ERROR_KEY, View.INVISIBLE)
        }
        challengeText.text = getString(R.string.parental_gate_equation_a_x_b, firstNumber, secondNumber)
        // Skipping hides the keyboard, reports false to the host and then clears the input.
        skipButton.setOnClickListener {
            challengeResult.clearFocus()
            ActivityUtil.hideSoftKeyboard(activity, challengeResult)
            (context as? ParentalGateListener)?.onCompleted(it.context, false)
            challengeResult.setText("")
        }
        nextButton.setOnClickListener {
            runCalculator()
        }
        challengeResult.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the Done action. A wrong answer in portrait therefore
                // returns true and keeps the keyboard up for a retry. A correct answer, or any
                // answer in landscape, returns false and lets the default Done handling run.
                !runCalculator() && !isLandscape()
            } else false
        }
        // Touches on the placeholder are forwarded to the input field, so a tap there acts like a
        // tap on the field.
        placeholderText.setOnTouchListener { _, event -> challengeResult.onTouchEvent(event) }
    }

    override fun onResume() {
        super.onResume()
        screenAnalytics.trackScreen(Screen.ParentalGate)
    }

    private fun runCalculator(): Boolean {
        // Empty or non-numeric input becomes 0, which never matches because the product is at
        // least 1. For example, with 3 and 7, the input "21" passes and "abc" fails.
        val result = challengeResult.text?.toString()?.toIntOrNull() ?: 0
        val isSuccess: Boolean = firstNumber * secondNumber == result
        if (isSuccess) {
            challengeResult.setText("")
            // The view's context is the host activity; if the view is gone, nothing is reported.
            view?.context?.apply {
                ActivityUtil.hideSoftKeyboard(activity, challengeResult)
                (this as? ParentalGateListener)?.onCompleted(this, true)
            }
        } else {
            errorText.visibility = View.VISIBLE
        }
        return isSuccess
    }

    private fun isLandscape(): Boolean {
        return Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation
    }

    private fun initVars() {
        val r = Random()
        // nextInt(9) returns 0 to 8, so adding 1 gives 1 to 9.
        firstNumber = r.nextInt(9) + 1
        secondNumber = r.nextInt(9) + 1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(FIRST_NUMBER_KEY, firstNumber)
        outState.putInt(SECOND_NUMBER_KEY, secondNumber)
        // The raw visibility constant is stored and later restored through errorText.visibility.
        outState.putInt(VISIBLE_ERROR_KEY, errorText.visibility)
        super.onSaveInstanceState(outState)
    }
}
