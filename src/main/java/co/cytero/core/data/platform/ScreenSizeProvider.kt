package co.cytero.core.data.platform

import android.content.Context
import co.cytero.extenstions.getScreenSize

interface ScreenSizeProvider {

    /**
     * Width to height in pixels, read anew on each call so a rotation is reflected.
     */
    fun provideSize(): Pair<Int, Int>

    class Impl(context: Context) : ScreenSizeProvider {
        private val context = context.applicationContext

        override fun provideSize(): Pair<Int, Int> =
            context.getScreenSize().let { it.width to it.height }
    }
}
