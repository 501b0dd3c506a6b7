/*
 * Lists the providers this package expects to be given: Didomi, consumer and Ketch providers.
 */
package tv.powr.privacy

import co.cytero.core.data.ConsumerProvider
import tv.powr.privacy.didomi.DidomiProvider
import tv.powr.privacy.ketch.domain.KetchProvider

interface PrivacyDependencies {

    fun provideDidomiProvider(): DidomiProvider

    fun providerConsumerProvider(): ConsumerProvider

    fun providerKetchProvider(): KetchProvider
}
