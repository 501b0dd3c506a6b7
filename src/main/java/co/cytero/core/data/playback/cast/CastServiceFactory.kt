/*
 * Chooses which cast backend to build. The Chromecast one is used when a Chromecast app id is
 * configured and the device is not a TV; otherwise a stub is used. Every service it creates shares
 * one child disposable of the supplied parent.
 */
package co.cytero.core.data.playback.cast

import android.content.Context

import co.cytero.core.CoreApplication
import co.cytero.core.api.model.util.DeviceUtils
import co.cytero.core.data.playback.cast.chromecast.ChromeCastService
import co.cytero.core.data.playback.cast.stub.StubCastService
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.newChildDisposable

interface CastServiceFactory {

  fun createCastService(): CastService

  class Impl(
    private val context: Context,
    disposable: AddDisposable
  ) : CastServiceFactory {
    private val castServiceDisposable = disposable.newChildDisposable()

    override fun createCastService(): CastService {
      // Clearing the shared child disposable first releases whatever an earlier service registered
      // on it, such as the Chromecast listener removal, so only the newest service stays wired to
      // the session manager.
      castServiceDisposable.clear()

      return if (CoreApplication.config.chromecastAppId.isNotEmpty() && !DeviceUtils.isTV()) {
        ChromeCastService.Impl(context, castServiceDisposable)
      } else {
        StubCastService()
      }
    }

  }
}
