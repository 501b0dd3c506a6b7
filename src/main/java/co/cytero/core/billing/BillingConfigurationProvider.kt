/*
 * Exposes one flag telling callers whether billing is turned on.
 */
package co.cytero.core.billing

interface BillingConfigurationProvider {

    val isEnabled: Boolean
}
