/*
 * Hides messages written by muted users and filters again whenever the message list or the muted
 * set changes; nothing is emitted until both have emitted, and all other members delegate to the
 * base source.
 */
package co.cytero.core.data.chat

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import tv.powr.mute.source.MuteSource

class MuteFilteringMessageSource(
  baseSource: MessagesSource,
  muteSource: MuteSource,
):
  MessagesSource by baseSource {

  override val messages: Observable<List<Message>> =
    Observables.combineLatest(
      baseSource.messages,
      muteSource.mutedUsers,
    ) { allMessages, mutedUsers ->
      allMessages.filter { message ->
        mutedUsers.none { user ->
          user.id.value == message.item.userId
        }
      }
    }

}
