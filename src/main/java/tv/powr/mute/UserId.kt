/*
 * A chat user's id string; the mute calls send its value.
 */
package tv.powr.mute

data class UserId(val value: String)
