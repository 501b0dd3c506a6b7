// Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves. It initializes at
// once. Consent needs collecting only when the system property "didomi.consent.required" is "true";
// then setupUI shows the notice (it has no UI: the listeners hear of it), and setUserAgreeToAll stands
// for the user's answer. Events reach the listeners added with addEventListener.
package io.didomi.sdk

import android.app.Activity
import android.app.Application
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.ShowNoticeEvent
import java.util.concurrent.CopyOnWriteArrayList

class Didomi private constructor() {

    private val eventListeners = CopyOnWriteArrayList<EventListener>()
    private val readyCallbacks = ArrayList<() -> Unit>()

    @Volatile
    private var consentGiven = false

    @Volatile
    var isReady: Boolean = false
        private set

    val isInitialized: Boolean
        get() = isReady

    @Volatile
    var isNoticeVisible: Boolean = false
        private set

    /** Whether the user's consent is needed at all, as the setting says. */
    val isConsentRequired: Boolean
        get() = System.getProperty(CONSENT_REQUIRED_PROPERTY) == "true"

    /** No consent string is ever made. */
    val userStatus: UserStatus
        get() = UserStatus(consentString = "")

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        val pending = synchronized(this) {
            isReady = true
            readyCallbacks.toList().also { readyCallbacks.clear() }
        }
        pending.forEach { it() }
    }

    fun onReady(callback: () -> Unit) {
        synchronized(this) {
            if (!isReady) {
                readyCallbacks.add(callback)
                return
            }
        }
        callback()
    }

    /** Initializing never fails, so the callback is never called. */
    fun onError(callback: () -> Unit) = Unit

    fun shouldConsentBeCollected(): Boolean = isConsentRequired && !consentGiven

    fun addEventListener(listener: EventListener) {
        eventListeners.add(listener)
    }

    fun setupUI(activity: Activity?) {
        if (shouldConsentBeCollected() && !isNoticeVisible) {
            isNoticeVisible = true
            eventListeners.forEach { it.showNotice(ShowNoticeEvent()) }
        }
    }

    fun hideNotice() {
        isNoticeVisible = false
    }

    /** The preferences screen is never shown, so there is none to hide. */
    fun hidePreferences() = Unit

    /** Stands for the user agreeing in the notice: consent is given, the notice closes, the listeners hear of it. */
    fun setUserAgreeToAll(): Boolean {
        consentGiven = true
        isNoticeVisible = false
        eventListeners.forEach { it.consentChanged(ConsentChangedEvent()) }
        return true
    }

    companion object {
        /** Set to "true" to have consent collected. */
        const val CONSENT_REQUIRED_PROPERTY = "didomi.consent.required"

        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}
