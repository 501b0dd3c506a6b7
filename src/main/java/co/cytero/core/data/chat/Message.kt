/*
 * Pairs a parsed chat message with a numeric time value.
 */
package co.cytero.core.data.chat

data class Message(
    val item: ChatMessage,
    val time: Long
)
