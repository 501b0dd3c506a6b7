package co.cytero.core.data.entity

/**
 * Who may play an item, from the server's accessType text.
 */
enum class AccessType(val value: String) {
    PUBLIC("public"),
    REQUIRES_LOGIN("requires login");

    companion object {
        /**
         * Case-insensitive; null or an unknown text is PUBLIC.
         */
        fun typeOf(value: String?): AccessType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: PUBLIC
    }
}
