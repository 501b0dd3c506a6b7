/*
 * Runs the app's launch loading and publishes its outcome as a stream of states. Construction
 * subscribes notification topics and wires one pipeline. On start and on each reload, the pipeline
 * waits for a usable auth state and then loads config, consumer data, start info, channels, client
 * info, bundles, Didomi and the lock icon setting together. The first success or mapped error is
 * pushed into the state subject.
 */
package co.cytero.core.data

import co.cytero.common.data.IDataRepository
import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.core.api.model.ClientInfo
import co.cytero.core.api.model.Consumer
import co.cytero.core.data.auth.AuthService
import co.cytero.core.data.video.LockIconEnabledService
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.remote.config.IRemoteConfig
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import retrofit2.HttpException
import tv.powr.notifications.NotificationTopicsSubscriber
import tv.powr.privacy.didomi.DidomiProvider
import java.net.UnknownHostException

/**
 * Performs App launch action. Ex loading auth/consumer
 */
interface ApplicationInitializer {
    val state: Observable<State>

    fun reload()

    sealed class State {
        // Each error carries a string resource id for the message to show the user.
        abstract class Error(val messageId: Int) : State() {
            object Generic : Error(R.string.error_request_failed)
            object ServerError : Error(R.string.error_server_failed)
            object Network : Error(R.string.error_network_unavailable)
        }

        object Success : State()
        object InProgress : State()
    }

    class Impl(
        private val remoteConfig: IRemoteConfig,
        private val authService: AuthService,
        private val dataRepository: IDataRepository,
        private val consumerProvider: ConsumerProvider,
        private val subscriptionsRepository: ISubscriptionRepository,
        notificationTopicsSubscriber: NotificationTopicsSubscriber,
        didomiInitializer: DidomiProvider,
        lockIconEnabledService: LockIconEnabledService
    ) : ApplicationInitializer {

        /**
         * Emits only from reload(). The first load comes from startWith further down, so
         * restoreState runs before reloads but not before the initial load.
         */
        private val reloadTrigger = PublishSubject.create<Unit>()

        /**
         * New subscribers get the latest state right away. The state is InProgress until the first
         * result arrives, and nothing here sets it back to InProgress when a reload starts.
         */
        override val state: Subject<State> = BehaviorSubject.createDefault(State.InProgress)

        init {
            notificationTopicsSubscriber.subscribe()

            reloadTrigger
                .doOnNext {
                    authService.restoreState()
                }
                .startWith(Unit)
                .switchMap {

                    // Errors from the auth state or from any load are mapped: HttpException
                    // becomes ServerError, UnknownHostException becomes Network, and anything else
                    // becomes Generic. take(1) ends the cycle after its first state, so later auth
                    // changes trigger nothing until reload().
                    authService.state
                        .switchMap<State> { authState ->
                            when (authState) {
                                AuthService.AuthState.Error -> Observable.just(State.Error.Generic)
                                // Unknown emits nothing, so the cycle keeps waiting until auth
                                // moves to some other state.
                                AuthService.AuthState.Unknown -> Observable.never()
                                else -> {
                                    // Succeeds only if all eight sources succeed. Their values are
                                    // discarded and any single failure goes to the error mapping.
                                    Single.zip(
                                        remoteConfig.fetchAndActivateSettings(),
                                        consumerProvider.getConsumer().flatMap { getDirectoryChannels(it) },
                                        dataRepository.receiveStartInfo(),
                                        dataRepository.getChannels(),
                                        getClientInfo(),
                                        subscriptionsRepository.getBundles(),
                                        didomiInitializer.provideDidomi(),
                                        lockIconEnabledService.update().toSingleDefault(Unit),
                                        { _, _, _, _, _, _, _, _ -> State.Success }
                                    )
                                        .toObservable()
                                }
                            }
                        }
                        .onErrorReturn { error ->
                            when (error) {
                                is HttpException -> State.Error.ServerError
                                is UnknownHostException -> State.Error.Network
                                else -> State.Error.Generic
                            }
                        }
                        .take(1)
                }.subscribeNoErrors(state)
        }

        override fun reload() {
            reloadTrigger.onNext(Unit)
        }

        /**
         * Fetches directory channels only when the consumer has a directory item with an id.
         * Otherwise it succeeds at once. Either way the value becomes Unit.
         */
        private fun getDirectoryChannels(consumer: Consumer): Single<Unit> = consumer.findDirectoryItem()?.id?.let { directoryId ->
            dataRepository
                .getDirectoryChannels(directoryId)
                .map { }
        } ?: Single.just(Unit)

        /**
         * A failed fetch falls back to an empty ClientInfo, so this never fails the zip. The real
         * or fallback value is stored in the Session.
         */
        private fun getClientInfo(): Single<ClientInfo> = dataRepository.getClientInfo()
            .onErrorReturnItem(ClientInfo())
            .doOnSuccess { Session.getInstance().clientInfo = it }
    }
}
