/*
 * Keeps a stack of navigation states and publishes every transition on two replaying streams:
 * lastChange carries the previous and new state, currentState carries just the new top. Push calls
 * record a screen as opened, pop and reset unwind it, and the on...Open and on...Added handlers
 * map screen events to pushes. Removals made through removeStates emit nothing by themselves;
 * observers only hear of them through the push or emission that follows.
 */
package co.cytero.videoapp.ui.viewmodel.navigation

import androidx.lifecycle.ViewModel
import co.cytero.core.util.DPLog
import co.cytero.videoapp.util.LogTags
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

class NavigationViewModel : ViewModel() {
    val TAG = LogTags.NAVIGATION

    /**
     * Index 0 is the top: push and peek work at the head, so stateStack[1] is the entry just below
     * the current one.
     */
    private val stateStack = LinkedList<NavigationState>()

    private val lastChangeSubject = BehaviorSubject.create<NavigationStateChange>()

    val lastChange: Observable<NavigationStateChange> = lastChangeSubject

    private val currentStateSubject = BehaviorSubject.create<Optional<NavigationState>>()

    val currentState: Observable<Optional<NavigationState>> = currentStateSubject

    val prevNavigationState: NavigationState?
        get() = if (stateStack.size > 1) stateStack[1] else null

    val currentNavigationState: NavigationState?
        get() = if (!stateStack.isEmpty()) stateStack.peek() else null

    val currentNavigationStateValue: NavigationState?
        get() = currentNavigationState


    fun isLeftMenuOpened(): Boolean = isCurrentState(NavigationState.LEFT_MENU)

    fun pushState(state: NavigationState) {
        // peek gives null on an empty stack, so the first push emits a change whose prev is null.
        val prevState = stateStack.peek()
        stateStack.push(state)

        val change = NavigationStateChange(prevState, state)
        DPLog.dtrace(0, "pushState: %s", change)
        lastChangeSubject.onNext(change)
        currentStateSubject.onNext(Some(state))
    }

    /**
     * Drops every earlier copy of state anywhere in the stack before pushing, so it is present
     * once, at the top.
     */
    private fun pushOnlyState(state: NavigationState) {
        removeStates(state)
        pushState(state)
    }

    fun popStateIfEquals(state: NavigationState) {
        if (isCurrentState(state)) {
            popState()
        }
    }

    fun isStackEmpty(): Boolean {
        return stateStack.isEmpty()
    }

    /**
     * Precondition: the stack is not empty, since LinkedList.pop throws otherwise; popping the
     * last entry emits a change to null.
     */
    fun popState() {
        val popped = stateStack.pop()
        val newState = stateStack.peek()
        val change = NavigationStateChange(popped, newState)
        DPLog.dtrace(4, "popState: %s", change)
        lastChangeSubject.onNext(change)
        currentStateSubject.onNext(newState.toOptional())
    }

    /**
     * Unwinds to the bottom entry and reports it as a fresh start, with null as prev rather than
     * the state that was on top.
     */
    fun resetStates() {
        while (stateStack.size > 1) {
            stateStack.pop()
        }
        val state = stateStack.peek()
        DPLog.it(TAG, "resetStates, last is: %s", state)
        lastChangeSubject.onNext(NavigationStateChange(null, state))
        currentStateSubject.onNext(state.toOptional())
    }

    fun isCurrentState(state: NavigationState): Boolean {
        // Identity comparison is enough because enum constants are singletons; false when the
        // stack is empty.
        return state === currentNavigationState
    }

    private fun removeStates(vararg states: NavigationState) {
        DPLog.checkpoint()
        stateStack.removeAll(states.toSet())
    }

    /**
     * Example: stack top-first [LEFT_MENU, CONTENT_MENU, DISCOVER] becomes [CONTENT_MENU], then
     * [DISCOVER, CONTENT_MENU], emitting CONTENT_MENU -> DISCOVER.
     */
    fun onDiscoverOpen() {
        removeStates(NavigationState.LEFT_MENU, NavigationState.EPG_PORTRAIT, NavigationState.EPG_LANDSCAPE)
        pushOnlyState(NavigationState.DISCOVER)
    }

    fun onContentMenuOpen() {
        removeStates(NavigationState.LEFT_MENU, NavigationState.EPG_PORTRAIT, NavigationState.EPG_LANDSCAPE)
        pushOnlyState(NavigationState.CONTENT_MENU)
    }

    fun onMovieInfoSelected() {
        pushState(NavigationState.MOVIE_INFO)
    }

    fun onChannelDetailsFragmentAdded() {
        pushState(NavigationState.CHANNEL_DETAILS)
    }

    fun onSubscribeScreenFragmentAdded() {
        pushState(NavigationState.SUBSCRIBE_SCREEN)
    }

    fun onSettingsScreenFragmentAdded() {
        pushState(NavigationState.SETTINGS)
    }

    fun onMyLibraryScreenFragmentAdded() {
        pushState(NavigationState.MY_LIBRARY)
    }

    fun onLiveScheduleScreenAdded() {
        pushState(NavigationState.LIVE_SCHEDULE)
    }

    fun onDownloadsAdded() {
        pushState(NavigationState.DOWNLOADS)
    }

    fun onInAppUrlAdded() {
        pushState(NavigationState.IN_APP_URL)
    }

    fun onSearchQueryOpen() {
        pushState(NavigationState.SEARCH_QUERY)
    }

    fun onLiveEventInactiveOpen() {
        pushOnlyState(NavigationState.LIVE_EVENT_INACTIVE)
    }

    /**
     * Opening pushes LEFT_MENU unless it is already on top; closing acts only when it is on top,
     * removes every LEFT_MENU entry and emits the change by hand, since no push follows.
     */
    fun toggleLeftMenu(isOpened: Boolean) {
        DPLog.dt(TAG, "Toggle left menu: [%s]", isOpened)
        if (isOpened) {
            if (!isCurrentState(NavigationState.LEFT_MENU)) {
                pushState(NavigationState.LEFT_MENU)
            }
        } else {
            DPLog.dt(TAG, "Current state: [%s]", currentNavigationState)
            if (isCurrentState(NavigationState.LEFT_MENU)) {
                removeStates(NavigationState.LEFT_MENU)
                val state = stateStack.peek()
                val change = NavigationStateChange(NavigationState.LEFT_MENU, state)
                DPLog.it(TAG, "Close left menu: %s", change)
                lastChangeSubject.onNext(change)
                currentStateSubject.onNext(state.toOptional())
            }
        }
    }

}
