package tv.powr.core.di

import dagger.Binds
import dagger.Module
import tv.powr.core.data.billing.repository.BillingRepository
import tv.powr.core.data.billing.repository.GoogleBillingRepository

@Module
abstract class BillingBinds {

    /**
     * Dagger must be able to provide GoogleBillingRepository for this binding to compile.
     */
    @Binds
    abstract fun bindBilling(billing: GoogleBillingRepository): BillingRepository
}
