package co.cytero.core.data.continuewatching

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.NetworkResult
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

/**
 * The "continue watching" row. It is loaded when a session becomes active and again whenever the
 * watch history reloads (after progress is saved or removed), so the row follows what the user
 * watches.
 */
interface ContinueWatchingSource {

    /**
     * The latest list; None when it could not be loaded. Nothing is emitted before the first load
     * ends.
     */
    val continueWatching: Observable<Optional<ContinueWatching>>

    class Impl(
        disposable: AddDisposable,
        private val service: ContinueWatchingApiService,
        sessionTypeSource: SessionTypeSource,
        historyRepository: IHistoryProgressRepository,
        schedulers: SchedulersSet
    ) : ContinueWatchingSource {

        private val items = BehaviorSubject.create<Optional<ContinueWatching>>()

        override val continueWatching: Observable<Optional<ContinueWatching>> = items

        init {
            val activeSession = sessionTypeSource.sessionType
                .filter { it.isActive }
                .distinctUntilChanged()
                .map { Unit }
            val historyReloaded = historyRepository.reloaded().map { Unit }

            disposable += Observable.merge(activeSession, historyReloaded)
                .observeOn(schedulers.io)
                .switchMapSingle { service.getContinueWatching() }
                .map { result ->
                    when (result) {
                        is NetworkResult.Success -> Some(ContinueWatching(ArrayList(result.data.items.orEmpty())))
                        is NetworkResult.Error -> None
                    }
                }
                .subscribeNoErrors(items::onNext)
        }
    }
}
