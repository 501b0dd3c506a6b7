/*
 * Closed hierarchy for chat availability: Enabled, or one of three Disabled cases, of which only
 * Banned carries data.
 */
package co.cytero.core.data.entity.chat

sealed class ChatMessagesEnabled {
    object Enabled : ChatMessagesEnabled()

    sealed class Disabled : ChatMessagesEnabled() {
        data class Banned(val until: Long?) : Disabled()
        object Anonymous : Disabled()
        object EmptyName : Disabled()
    }
}
