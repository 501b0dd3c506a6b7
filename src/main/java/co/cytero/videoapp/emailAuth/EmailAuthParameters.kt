/*
 * Holds four email auth options as a value type, and requestCode defaults to null.
 */
package co.cytero.videoapp.emailAuth

data class EmailAuthParameters(
        val ignoreProfileInfo: Boolean, val skippable: Boolean, val from: String, val requestCode: Int? = null
)
