/*
 * Small general helpers: a no-op lambda, null-to-false, mapping Optional contents, and truncating
 * text with an ellipsis.
 */
package co.cytero.extenstions

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

val DO_NOTHING = { }

const val ELLIPSIS_NORMAL = '\u2026'

fun Boolean?.toBoolean() = this ?: false

/**
 * Anything that is not Some, including None, maps to None without calling map.
 */
fun <T, R> Optional<T>.mapSome(map: (value: T) -> R): Optional<R> = when (this) {
    is Some -> Some(map(value))
    else -> None
}

fun CharSequence.ellipsize(length: Int, ellipsis: Char = ELLIPSIS_NORMAL): CharSequence {
    // Text that already fits is returned as the same instance.
    if (this.length <= length) return this
    // Trailing whitespace is dropped before the ellipsis, e.g. "hello world" with length 6 gives
    // "hello " trimmed to "hello", then "hello…".
    val substring = this.subSequence(0, length).trimEnd()
    // Typical string length becomes [length + 1] (+1 is for our ellipsis char)
    return substring.padEnd(length = substring.length + 1, padChar = ellipsis)
}
