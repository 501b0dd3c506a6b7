/*
 * Declares a single-value enum whose unused warnings are suppressed.
 */
package co.cytero.extenstions

@Suppress("unused")
enum class Component { ACTIVITY }
