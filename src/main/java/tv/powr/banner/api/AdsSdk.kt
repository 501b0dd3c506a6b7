package tv.powr.banner.api

import android.app.Application

/**
 * The ads SDK as the app starts it once and as banner screens wait for it.
 */
interface AdsSdk {

    fun init(application: Application)

    /**
     * Called once the SDK has finished initializing; at once when it already has.
     */
    fun addOnInitListener(listener: OnInitCompleteListener)

    fun interface OnInitCompleteListener {
        fun onInitComplete()
    }
}
