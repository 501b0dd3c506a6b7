/*
 * Wraps the Unit from a finished watched-channel save in NetworkResult.Success, as a reusable
 * mapping function.
 */
package co.cytero.core.data.epg

import co.cytero.core.data.network.NetworkResult

internal object SaveWatchedChannelToSuccess : (Unit) -> NetworkResult.Success<Unit> {

  override operator fun invoke(result: Unit): NetworkResult.Success<Unit> {
    return NetworkResult.Success(result)
  }
}
