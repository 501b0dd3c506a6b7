package co.cytero.videoapp.ui.viewmodel.mute.list

import androidx.recyclerview.widget.DiffUtil
import tv.powr.mute.User
import tv.powr.mute.UserId

/**
 * One row of the muted-users list: the user and whether an unmute is in flight for them.
 */
data class MuteViewData(
    val id: UserId,
    val user: User,
    val unmutingState: Unmute
) {
    sealed class Unmute {
        data class Unmuting(val contentDescription: String) : Unmute()
        data class NotUnmuting(val contentDescription: String) : Unmute()
    }
}

/**
 * Rows are matched by user id; the old row is the change payload, so the holder can fade only a
 * changed unmuting state.
 */
val muteViewDataDiff: DiffUtil.ItemCallback<MuteViewData> =
    object : DiffUtil.ItemCallback<MuteViewData>() {
        override fun areItemsTheSame(oldItem: MuteViewData, newItem: MuteViewData): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MuteViewData, newItem: MuteViewData): Boolean =
            oldItem == newItem

        override fun getChangePayload(oldItem: MuteViewData, newItem: MuteViewData) =
            oldItem
    }

/**
 * The descriptions are built only for the state the row is in.
 */
fun User.toViewData(
    isUnmuting: Boolean,
    unmutingContentDescription: () -> String,
    isUnmutingContentDescription: () -> String
) = MuteViewData(
    id = id,
    user = this,
    unmutingState = if (isUnmuting) {
        MuteViewData.Unmute.Unmuting(unmutingContentDescription())
    } else {
        MuteViewData.Unmute.NotUnmuting(isUnmutingContentDescription())
    }
)
