package tv.powr.mute

/**
 * A chat user that can be muted: the chat's user id and the name shown in chat.
 */
data class User(
    val id: UserId,
    val username: String
)
