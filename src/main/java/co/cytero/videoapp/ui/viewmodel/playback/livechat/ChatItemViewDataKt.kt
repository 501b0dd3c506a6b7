/*
 * Turns chat data into list rows and supplies the DiffUtil callback that matches rows by id and
 * compares them with data-class equality.
 */
@file:JvmName("ChatItemViewDataKt")

package co.cytero.videoapp.ui.viewmodel.playback.livechat

import androidx.recyclerview.widget.DiffUtil
import co.cytero.common.patterns.hash64Bit
import co.cytero.core.data.chat.Message
import tv.powr.mute.User
import tv.powr.mute.UserId

val chatItemDiff : DiffUtil.ItemCallback<ChatItemViewData> =
    object : DiffUtil.ItemCallback<ChatItemViewData>() {
        override fun areItemsTheSame(oldItem: ChatItemViewData, newItem: ChatItemViewData): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ChatItemViewData, newItem: ChatItemViewData): Boolean {
            // Every subclass is a data class, so this compares all fields, including the mute
            // state and the verified flag.
            return oldItem == newItem
        }

        // The old item becomes the change payload, so a partial rebind can see what the row showed
        // before.
        override fun getChangePayload(oldItem: ChatItemViewData, newItem: ChatItemViewData) =
            oldItem
    }

/**
 * The id is hashed from the sender id, timestamp and text joined as one string. Mute always starts
 * as None, and missing metadata counts as unverified.
 */
fun Message.toMessageItem() =
    ChatItemViewData.MessageItem(
        id = (item.userId + time + item.value).hash64Bit(),
        message = item.value,
        user = User(UserId(item.userId), item.username),
        time = time,
        mute = ChatItemViewData.MessageItem.Mute.None,
        isVerified = item.metadata?.isVerified ?: false
    )
