package co.cytero.common.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object Prefs {
	enum class Keys(val key: String) {
		MomentsEnabled("MomentsEnabled"),
		NotificationsEnabled("NotificationsEnabled"),
		DefaultVideoQuality("DefaultVideoQuality"),
		BackgroundPlayback("BackgroundPlayback"),
		AutoPlay("AutoPlay"),

		NotificationTopicAll("NotificationsTopicAll"),
		NotificationTopicAndroid("NotificationsTopicAndroid"),
		NotificationTopicTest("NotificationsTopicTest")
	}

	/**
	 * Depends on CyteroApplication.getInstance() returning the running application.
	 */
	@JvmStatic
	fun defaultPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(CyteroApplication.getInstance() as Context)

	@JvmStatic
	fun SharedPreferences.edit (operation: (SharedPreferences.Editor) -> Unit) {
		val editor = edit()
		operation(editor)
		// apply() updates the in-memory values at once and writes to disk in the background.
		editor.apply()
	}

	@JvmStatic
	fun set(key: Keys, value: Any?) {
		// The entry is stored under the enum constant name, not Keys.key. Listeners are notified
		// only after the write. An unsupported value type throws first, so nothing is emitted.
		defaultPrefs().set(key.name, value)
		keyChangedSubject.onNext(key)
	}
	@JvmStatic
	fun remove(key: Keys) {
		defaultPrefs().edit().remove(key.name).apply()
	}

	/**
	 * finds a value of the passed in type for a key of the passed
	 * in name inside the default preferences file.
	 * This extension method knows what kind of value is being searched for
	 * based on the type of the parameter defValue and returns that type
	 * from the shared prefs.
	 *
	 * Note that reified allows us to check what the type of T is. Normally,
	 * this isn't possible with Java
	 * inline fun is required for reified to work
	 */
	@JvmStatic
	inline operator fun <reified T: Any> get(key: Keys, defValue: T? = null): T? {
		// A missing key yields defValue, or else -1 for Int, Float and Long, false for Boolean and
		// null for String. A value stored as another type makes the platform getter throw
		// ClassCastException.
		return when (T::class) {
			String::class -> defaultPrefs().getString(key.name, defValue as? String)
			Int::class -> defaultPrefs().getInt(key.name, (defValue as? Int) ?: -1)
			Boolean::class -> defaultPrefs().getBoolean(key.name, (defValue as? Boolean) ?: false)
			Float::class -> defaultPrefs().getFloat(key.name, (defValue as? Float) ?: -1f)
			Long::class -> defaultPrefs().getLong(key.name, (defValue as? Long) ?: -1)
			else -> throw UnsupportedOperationException("Not yet implemented")
		} as T?
	}

	@JvmStatic
	fun getString(key: Keys, defValue: String? = null) = defaultPrefs().getString(key.name, defValue)

	@JvmStatic
	fun getBoolean(key: Keys, defValue: Boolean? = null): Boolean? = defaultPrefs().getBoolean(key.name, defValue ?: false)

	@JvmStatic
	fun getInt(key: Keys, defValue: Int? = null): Int? = defaultPrefs().getInt(key.name, defValue ?: -1)

	////////////////////////
	//// Rx Init
	/////////////////////////
	private val keyChangedSubject: PublishSubject<Keys> = PublishSubject.create()
	/**
	 * Get update when changed
	 */
	@JvmStatic
	fun onKeyChanged(key: Keys): Observable<Keys> = keyChangedSubject.filter { key == it }
}

/**
 * puts a value into the preference file under the passed in key;
 * this extension function figures out what type is being passed in
 * and adds it to the preference file
 */
operator fun SharedPreferences.set(key: String, value: Any?) {
	with(Prefs) {
		// is String? also matches null, and putString with null removes the key. Any type other
		// than these five throws UnsupportedOperationException.
		when (value) {
			is String? -> edit { it.putString(key, value) }
			is Int -> edit { it.putInt(key, value) }
			is Boolean -> edit { it.putBoolean(key, value) }
			is Float -> edit { it.putFloat(key, value) }
			is Long -> edit { it.putLong(key, value) }
			else -> throw UnsupportedOperationException("Not yet implemented")
		}
	}
}
