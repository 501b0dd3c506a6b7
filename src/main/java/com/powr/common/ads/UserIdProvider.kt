package com.powr.common.ads

import io.reactivex.Single

/**
 * The user id put into ad and play URLs.
 */
interface UserIdProvider {

    fun provideId(): Single<String>
}
