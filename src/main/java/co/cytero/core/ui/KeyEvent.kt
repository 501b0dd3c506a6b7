/*
 * Holds a key event's action, key code and event time as plain values.
 */
package co.cytero.core.ui

data class KeyEvent(
        val action: Int,
        val code: Int,
        val eventTime: Long
)
