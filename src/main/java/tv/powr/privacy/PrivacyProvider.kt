package tv.powr.privacy

import io.reactivex.Single

/**
 * Provides [PrivacySettings].
 */
interface PrivacyProvider {

    /**
     * Provides [PrivacySettings].
     */
    fun providePrivacy(): Single<PrivacySettings>
}
