/*
 * Contract for a casting backend: streams for connection status, connected device name and remote
 * player, plus a call that ends the session.
 */
package co.cytero.core.data.playback.cast

import co.cytero.core.data.playback.player.RemoteVideoPlayer

import io.reactivex.Observable

import tv.powr.koptional.Optional

interface CastService {

  val status: Observable<Status>
  val deviceName: Observable<Optional<String>>
  val remoteVideoPlayer: Observable<Optional<RemoteVideoPlayer>>

  fun disconnect(stopCasting: Boolean)

  enum class Status {
    Connected,
    Disconnected
  }
}
