/*
 * Provides a base activity that puts a multiplication-challenge fragment over its content and
 * reports the outcome to the subclass through onParentalGateCompleted. The gate is only shown when
 * it is enabled in config and the session is anonymous; otherwise the result true is reported at
 * once. openParentalGateScreen stores the request code and Settings and adds the fragment on a
 * named back stack entry. The fragment calls onCompleted, which leads to closeScreen; depending on
 * Settings, closeScreen pops the entry and either reports at once or stores the result until
 * onAnimationEnd. The stored request code and Settings survive recreation through the saved-state
 * bundle, and clearData resets them after each delivery.
 */
package co.cytero.videoapp.ui.parental.gate

import android.os.Bundle
import android.os.Parcelable
import android.view.animation.Animation
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.cytero.core.BaseActivity
import co.cytero.core.CoreApplication
import co.cytero.core.util.DPLog
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session

abstract class ParentalGateActivity : BaseActivity(), ParentalGateListener, Animation.AnimationListener {

    /**
     * Settings of the gate that is open; while it is null, closeScreen returns without doing
     * anything.
     */
    private var mParams: Settings? = null
    /**
     * Holds the result between closeScreen and onAnimationEnd when delivery waits for an
     * animation; null means nothing is pending.
     */
    private var mIsCompleted: Boolean? = null
    /**
     * Passed back unchanged to onParentalGateCompleted, and reset to 0 by clearData.
     */
    private var requestCode: Int = 0
    /**
     * True between onAnimationStart and onAnimationEnd of a fragment animation.
     */
    private var isParentalGateAnimation: Boolean = false

    /**
     * Receives true when the gate is passed or bypassed, and false when it is skipped or closed
     * with back.
     */
    abstract fun onParentalGateCompleted(isCompleted: Boolean, requestCode: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.apply {
            // The as? cast leaves mParams null if the stored value is not a Settings.
            mParams = getParcelable<Parcelable>(PARAMS_KEY) as? Settings
            // Falls back to the current value, 0, when the key is absent.
            requestCode = getInt(REQUEST_CODE_KEY, requestCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mParams?.let { outState.putParcelable(PARAMS_KEY, it) }
        outState.putInt(REQUEST_CODE_KEY, requestCode)
        super.onSaveInstanceState(outState)
    }

    private fun isParentalGateEnabled(): Boolean =
        CoreApplication.config.settings.parentalGateEnabled

    /**
     * These overloads default to no saved state and a new Settings().
     */
    fun openParentalGateScreen(requestCode: Int) {
        openParentalGateScreen(requestCode, null, Settings())
    }

    fun openParentalGateScreen(requestCode: Int, savedInstanceState: Bundle?) {
        openParentalGateScreen(requestCode, savedInstanceState, Settings())
    }

    fun openParentalGateScreen(requestCode: Int, savedInstanceState: Bundle?, params: Settings) {
        // A second gate is refused; the error is logged and no callback is sent.
        if (hasParentalGateFragment()) {
            DPLog.e(Exception("this fragment added"))
            return
        }

        if (isParentalGateEnabled() && Session.getInstance().isAnonymous) {
            this.requestCode = requestCode
            mParams = params
            supportFragmentManager.beginTransaction().apply {
                // Both flags set all four animations. Start only sets enter and exit, with no pop
                // animations (0). Finish only sets just the pop animations. Neither flag leaves
                // the defaults.
                if (params.isStartAnim && params.isFinishAnim) {
                    setCustomAnimations(
                        R.anim.slide_in_up,
                        R.anim.slide_out_up,
                        R.anim.slide_in_down,
                        R.anim.slide_out_down
                    )
                } else if (params.isStartAnim && !params.isFinishAnim) {
                    setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, 0, 0)
                } else if (!params.isStartAnim && params.isFinishAnim) {
                    setCustomAnimations(0, 0, R.anim.slide_in_down, R.anim.slide_out_down)
                }
                // After recreation the fragment manager restores the fragment itself, so adding it
                // here would create a duplicate; the transaction is only committed in this branch.
                if (savedInstanceState == null) {
                    add(android.R.id.content, ParentalGateFragment(), FRAGMENT_TAG)
                        .addToBackStack(BACK_STACK_NAME)
                        .commit()
                }
            }
        } else {
            // In the bypass path mParams stays null, so a later closeScreen call does nothing.
            onParentalGateCompleted(true, requestCode)
        }
    }

    private fun hasParentalGateFragment(): Boolean =
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null

    private fun findFragment(): Fragment? = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)

    private fun closeScreen(isCompleted: Boolean) {
        val params = mParams ?: return
        val currentFragment = findFragment() ?: return
        if (!currentFragment.isAdded) return
        // For example, with isCompleted true the entry is popped only if isCloseScreenForCompleted
        // is set; with false it is popped only if isCloseScreenForSkip is set.
        val isDoSkip = isCompleted && params.isCloseScreenForCompleted
        val isDoCompleted = !isCompleted && params.isCloseScreenForSkip
        if (isDoSkip || isDoCompleted) {
            // INCLUSIVE removes the named entry itself, together with any entries above it.
            supportFragmentManager.popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        if (params.isCallbackAfterAnim) {
            // The callback is delivered from onAnimationEnd
            mIsCompleted = isCompleted
        } else {
            onParentalGateCompleted(isCompleted, requestCode)
            clearData()
        }
    }

    override fun onBackPressed() {
        // Back while the gate is on top counts as a skip and reports false.
        if (hasParentalGateFragmentOnTopBackStack()) {
            closeScreen(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only the topmost entry is checked, by its name.
     */
    fun hasParentalGateFragmentOnTopBackStack(): Boolean {
        var result = false
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        if (backStackEntryCount > 0) {
            val topBackStackEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
            result = topBackStackEntry.name == BACK_STACK_NAME
        }
        return result
    }

    private fun clearData() {
        mParams = null
        mIsCompleted = null
        requestCode = 0
    }

    /**
     * Entry point for the fragment's result, which arrives through ParentalGateListener.
     */
    override fun onCompleted(context: Context, isCompleted: Boolean) {
        closeScreen(isCompleted)
    }

    override fun onAnimationStart(animation: Animation?) {
        isParentalGateAnimation = true
    }

    override fun onAnimationEnd(animation: Animation?) {
        isParentalGateAnimation = false
        // Only a result stored by closeScreen is delivered, so an enter animation ends without a
        // callback.
        mIsCompleted?.let {
            onParentalGateCompleted(it, requestCode)
            clearData()
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    companion object {
        private const val BACK_STACK_NAME = "parental_gate_back_stack"
        private const val FRAGMENT_TAG: String = "parental_gate_fragment_tag"
        private const val PARAMS_KEY: String = "parental_gate_params_key"
        private const val REQUEST_CODE_KEY: String = "parental_gate_request_code_key"
    }

}
