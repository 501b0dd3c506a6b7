package tv.powr.privacy.didomi

import io.didomi.sdk.Didomi
import io.reactivex.Single
import tv.powr.koptional.Optional

/**
 * Provides [Didomi] SDK instance.
 */
interface DidomiProvider {

    /**
     * Provides [Didomi] SDK instance.
     */
    fun provideDidomi(): Single<Optional<Didomi>>
}
