/*
 * Models the rows of the live chat list as either a welcome line or a user message, each with an
 * id and text that diffing relies on.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat

import tv.powr.mute.User

sealed class ChatItemViewData {
    abstract val id: Long
    abstract val message: String

    data class WelcomeItem(override val id: Long, override val message: String) : ChatItemViewData()
    data class MessageItem(override val id: Long, override val message: String, val user: User, val time: Long, val mute: Mute, val isVerified: Boolean) : ChatItemViewData() {
        /**
         * Mute state shown for the sender of a message; the two active cases carry a content
         * description for accessibility.
         */
        sealed class Mute {
            object None : Mute()
            data class Muting(val contentDescription: String) : Mute()
            data class NotMuting(val contentDescription: String) : Mute()
        }
    }
}
