/*
 * Wraps a GetEpgResponse, unchanged, in NetworkResult.Success, as a function object usable
 * wherever a response-to-result mapper is expected.
 */
package co.cytero.core.data.epg

import co.cytero.core.api.model.response.GetEpgResponse
import co.cytero.core.data.network.NetworkResult

internal object FetchEpgToSuccess : (GetEpgResponse) -> NetworkResult.Success<GetEpgResponse> {

  override operator fun invoke(response: GetEpgResponse): NetworkResult.Success<GetEpgResponse> {
    return NetworkResult.Success(response)
  }
}
