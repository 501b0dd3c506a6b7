/*
 * Drives the muted-users screen from the mute data sources, wiring all subscriptions in init and
 * handing each to plusAssign from BaseViewModel. Muted users and the set of users under unmute
 * progress are merged into row view data, cached and pushed to the view on the main scheduler.
 * Empty lists and source errors are republished as the empty and error streams. Unmute handling is
 * built by MuteFactory around the view's unmute view.
 */
package co.cytero.videoapp.ui.viewmodel.mute.list

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.takeFirst
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.mute.user.MuteFactory

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.mute.User
import tv.powr.mute.source.MuteProgressSource
import tv.powr.mute.source.MuteSource

class MutedListViewModel(
    private val view: MutedList.View,
    private val muteFactory: MuteFactory,
    private val muteSource: MuteSource,
    private val muteProgressSource: MuteProgressSource,
    private val stringResources: StringResources,
    private val schedulers: SchedulersSet
) : MutedList.ViewModel, ViewModel by BaseViewModel() {
    override val error = PublishSubject.create<Unit>()

    override val empty = PublishSubject.create<Unit>()


    /**
     * Holds the latest mapped list and replays it to any subscriber that joins later.
     */
    private val usersViewData = BehaviorSubject.create<List<MuteViewData>>()


    init {
        observeUsers()
        observeUnmute()
        observeEmpty()
        observeError()
    }

    private fun observeUsers() {
        // Progress is shown until the first list of muted users arrives
        plusAssign(
            muteSource.mutedUsers
                .takeFirst()
                .map { false }
                .startWith(true)
                .distinctUntilChanged()
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::setProgressVisibility)
        )

        // combineLatest emits only after both sources have emitted, then remaps the whole list
        // whenever either changes; e.g. progress set {A} with users [A, B] marks A as unmuting and
        // B as not.
        plusAssign(
            Observable.combineLatest(
                muteProgressSource.usersUnderProgress,
                muteSource.mutedUsers,
                ::mapUsersToViewData
            )
                .observeOn(schedulers.main)
                .subscribeNoErrors(usersViewData::onNext)
        )

        plusAssign(
            usersViewData
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::setUsers)
        )
    }

    /**
     * Content descriptions are passed as functions rather than strings, so when the lookup runs is
     * left to toViewData.
     */
    private fun mapUsersToViewData(
        processingUsers: Set<User>,
        users: List<User>
    ) = users.map { user ->
        user.toViewData(
            isUnmuting = processingUsers.contains(user),
            unmutingContentDescription = {
                stringResources.getString(R.string.unmuting_hint, user.username)
            },
            isUnmutingContentDescription = {
                stringResources.getString(R.string.unmute_hint, user.username)
            }
        )
    }

    private fun observeUnmute() {
        plusAssign(muteFactory.createUnmute(
            view.createUnmuteView()
        ))
    }

    private fun observeEmpty() {
        // With no observeOn, empty emits on whatever thread mutedUsers emits on, and it fires
        // again for every empty list, not only the first.
        plusAssign(
            muteSource.mutedUsers
                .map { it.isEmpty() }
                .subscribeNoErrors { isEmpty -> if (isEmpty) empty.onNext(Unit) }
        )
    }

    private fun observeError() {
        plusAssign(muteSource.error
            .events()
            .subscribeNoErrors(error::onNext)
        )
    }
}
