/*
 * Exposes a stream of message lists and a separate stream of network errors.
 */
package co.cytero.core.data.chat

import co.cytero.core.data.network.NetworkResult

import io.reactivex.Observable

interface MessagesSource {

    val messages: Observable<List<Message>>

    val error: Observable<NetworkResult.Error>
}
