/*
 * Holds the set of users whose mute or unmute request is running. put and remove queue set
 * changes, which are applied one at a time to the latest set and published back as the new current
 * set.
 */
package tv.powr.mute.source

import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import tv.powr.mute.User

interface MuteProgressSource {

    val usersUnderProgress: Observable<Set<User>>

    fun put(user: User)

    fun remove(user: User)

    class Impl(disposable: AddDisposable) : MuteProgressSource {

        override val usersUnderProgress: Subject<Set<User>>
                = BehaviorSubject.createDefault(setOf<User>()).toSerialized()

        private val message: Subject<Message>
                = PublishSubject.create<Message>().toSerialized()

        init {
            // Pairs each message with the current set and applies it. The empty default means even
            // the first message has a set to work on.
            val observable = message.withLatestFrom(
                    usersUnderProgress,
                    Message::invoke
            )

            disposable += observable.subscribeNoErrors(usersUnderProgress::onNext)
        }

        override fun put(user: User) = message.onNext(Message { it + user })

        override fun remove(user: User) = message.onNext(Message { it - user })

        private class Message(
                private val transform: (Set<User>) -> Set<User>
        ) {
            operator fun invoke(users: Set<User>): Set<User> = transform(users)
        }
    }
}
