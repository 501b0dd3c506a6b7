/*
 * Source of request codes; the Default companion draws uniformly random values from 0 to 65534.
 */
package co.cytero.core.platform.permissions.requester.requestcodes

import java.util.Random

interface RequestCodeGenerator {

    fun generate(): Int

    companion object Default : RequestCodeGenerator {

        private const val REQUEST_CODE_UPPER_BOUND = 65535
        private val random = Random()

        override fun generate(): Int {
            // The bound passed to nextInt is exclusive, so 65535 itself is never returned.
            return random.nextInt(REQUEST_CODE_UPPER_BOUND)
        }
    }
}
