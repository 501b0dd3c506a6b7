package co.cytero.core.data.platform

import java.util.UUID

interface UuidGenerator {

    /**
     * A random (version 4) UUID in its 36-character form with dashes.
     */
    fun createUuid(): String

    class Impl : UuidGenerator {
        override fun createUuid(): String = UUID.randomUUID().toString()
    }
}
