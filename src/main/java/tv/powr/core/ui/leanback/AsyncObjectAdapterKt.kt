/*
 * Empties an AsyncObjectAdapter by submitting a null list, then running commit.
 */
@file:JvmName("AsyncObjectAdapterKt")

package tv.powr.core.ui.leanback

fun AsyncObjectAdapter<*>.clear(commit: Runnable? = null) {
    submitList(null, commit)
}
