/*
 * Supplies the shared CastContext as an Rx Single of an Optional, or None when casting cannot be
 * used here. Casting needs three things: the configuration provider enables it, a Chromecast app
 * id is set, and the device is not a TV. When any of these is missing, no Cast initialisation is
 * attempted.
 */
package co.cytero.core.data.playback.cast

import android.content.Context

import co.cytero.core.CoreApplication
import co.cytero.core.api.model.util.DeviceUtils
import co.cytero.videoapp.playback.CastConfigurationProvider

import com.google.android.gms.cast.framework.CastContext

import io.reactivex.Single

import java.util.concurrent.Executors

import tv.powr.koptional.Optional
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider

class ChromeCastContextProvider(private val context: Context, private val castConfigurationProvider: CastConfigurationProvider) : CastContextProvider {

    /**
     * The single-thread executor is created on first use and reused by every later call.
     */
    private val castExecutor by lazy { Executors.newSingleThreadExecutor() }

    override fun provideCastContext(): Single<Optional<CastContext>> {
        return if (castConfigurationProvider.isEnabled() &&  CoreApplication.config.chromecastAppId.isNotEmpty() && !DeviceUtils.isTV()) {
            // Both the success and failure listeners call onSuccess, so a Cast initialisation
            // failure reaches subscribers as None rather than as an error.
            Single.create { emitter ->
                CastContext.getSharedInstance(context, castExecutor)
                        .addOnSuccessListener { emitter.onSuccess(tv.powr.koptional.Some(it)) }
                        .addOnFailureListener { emitter.onSuccess(tv.powr.koptional.None) }
            }
        } else {
            Single.just(tv.powr.koptional.None)
        }
    }
}
