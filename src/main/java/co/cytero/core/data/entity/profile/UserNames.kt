/*
 * Holds a user's names; it counts as empty only when displayName is blank.
 */
package co.cytero.core.data.entity.profile

data class UserNames(
    val firstName: String,
    val lastName: String,
    val displayName: String
) {

    val isEmpty: Boolean
        get() = displayName.isBlank()
}
