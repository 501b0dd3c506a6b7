package tv.powr.mute.api

import tv.powr.mute.UserId
import tv.powr.mute.User as MuteUser

/**
 * A muted user from the API as the mute screens show it; a missing name shows as empty.
 */
fun toUser(user: User): MuteUser = MuteUser(UserId(user.id), user.username.orEmpty())
