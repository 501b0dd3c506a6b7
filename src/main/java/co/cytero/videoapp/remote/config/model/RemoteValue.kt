package co.cytero.videoapp.remote.config.model

import com.google.gson.annotations.SerializedName

/**
 * A remote setting with a phone value and an optional TV value: {"android": ..., "android_tv": ...}.
 */
class RemoteValue<T>(
    @SerializedName("android")
    private val android: T,
    @SerializedName("android_tv")
    private val androidTv: T?
) {

    /**
     * The value for (isTV, useAndroidForTV). Phones read "android". A TV reads "android_tv"; when
     * that is missing it falls back to "android" if useAndroidForTV, and otherwise gets null.
     */
    val value: (isTV: Boolean, useAndroidForTV: Boolean) -> T
        get() = { isTV, useAndroidForTV ->
            @Suppress("UNCHECKED_CAST")
            when {
                !isTV -> android
                androidTv != null -> androidTv
                useAndroidForTV -> android
                else -> androidTv as T
            }
        }
}
