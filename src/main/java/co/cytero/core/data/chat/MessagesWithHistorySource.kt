/*
 * Publishes chat messages starting from fetched history, then appends each live message to the
 * last emitted list; history failures go to error instead.
 */
package co.cytero.core.data.chat

import co.cytero.core.data.network.NetworkResult
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class MessagesWithHistorySource(
  service: ChatService,
  disposable: AddDisposable
):
  MessagesSource,
  AddDisposable by disposable {

  /**
   * cache() lets error and the init pipeline share one history request.
   */
  private val history = service.historyMessages().cache()

  override val messages: Subject<List<Message>> =
    BehaviorSubject.create<List<Message>>().toSerialized()

  override val error: Observable<NetworkResult.Error> =
    history.ofType<NetworkResult.Error>()

  init {
    plusAssign(
      history
        .ofType<NetworkResult.Success<List<Message>>>()
        .switchMap { given ->
          service
            .newMessage
            .withLatestFrom(messages) { message, allMessages ->
              allMessages + message
            }
            .startWith(given.data)
        }
        .subscribeNoErrors(messages::onNext)
    )
  }

}
