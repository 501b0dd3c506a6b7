/*
 * Makes injections of BillingRepository in the singleton component receive
 * GoogleBillingRepository.
 */
package tv.powr.core.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import tv.powr.core.data.billing.repository.BillingRepository
import tv.powr.core.data.billing.repository.GoogleBillingRepository

@Module
@InstallIn(SingletonComponent::class)
abstract class BillingBinds {

    /**
     * This binding adds no scope, so the implementation's own annotations decide reuse.
     */
    @Binds
    abstract fun bindBilling(billing: GoogleBillingRepository): BillingRepository
}
