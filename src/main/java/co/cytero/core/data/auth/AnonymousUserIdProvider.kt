/*
 * Returns an anonymous user id that is created once from the current microsite and then kept in
 * private shared preferences, so later calls and later launches reuse the same value.
 */
package co.cytero.core.data.auth

import android.content.Context
import co.cytero.core.util.CyteroIdsGenerator
import co.cytero.videoapp.data.DPStorage
import co.cytero.videoapp.util.AppSettings

interface AnonymousUserIdProvider {

    fun getAnonymousUserId(): String

    class Impl(context: Context) : AnonymousUserIdProvider {

        private val storage = DPStorage(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

        override fun getAnonymousUserId(): String {
            // A stored id returns early, so a new id is generated only when none is saved yet or
            // the preferences were cleared.
            storage.getString(KEY_ANONYMOUS_USER_ID, null)?.let { return it }

            val anonymousUserId = AppSettings.getMicrosite().run { CyteroIdsGenerator.createAnonymousId(this) }
            storage.putString(KEY_ANONYMOUS_USER_ID, anonymousUserId)

            return anonymousUserId
        }

        private companion object {
            private const val PREFS_NAME = "cytero_prefs"
            private const val KEY_ANONYMOUS_USER_ID = "KEY_ANONYMOUS_USER_ID"
        }
    }
}
