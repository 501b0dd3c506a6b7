package co.cytero.common.patterns

/**
 * Turns one F into one T.
 */
interface Mapper<F, T> {
    fun map(from: F): T
}
