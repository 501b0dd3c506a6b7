package tv.powr.videoplayer.impl.cast.factory

import com.google.android.gms.cast.framework.CastContext

import io.reactivex.Single

import tv.powr.koptional.Optional

/**
 * Provides the [CastContext] instance, if one is available.
 */
interface CastContextProvider {
    /**
     * An empty Optional means that no CastContext is available.
     */
    fun provideCastContext(): Single<Optional<CastContext>>
}
