package tv.powr.koptional

/**
 * A value that may be missing: Some holds it, None stands for its absence. Rx streams cannot carry
 * null, so they carry an Optional instead.
 */
sealed class Optional<out T> {

    abstract fun toNullable(): T?

    /**
     * None stays None; Some holds what transform makes of the value.
     */
    inline fun <R> map(transform: (T) -> R): Optional<R> = when (this) {
        is Some -> Some(transform(value))
        None -> None
    }

    fun getOrDefault(default: @UnsafeVariance T): T = when (this) {
        is Some -> value
        None -> default
    }

    companion object {
        /**
         * Null gives None, anything else Some.
         */
        @JvmStatic
        fun <T : Any> toOptional(value: T?): Optional<T> = if (value == null) None else Some(value)
    }
}

data class Some<out T>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value

    override fun toString() = "Some($value)"
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null

    override fun toString() = "None"
}

fun <T : Any> T?.toOptional(): Optional<T> = Optional.toOptional(this)
