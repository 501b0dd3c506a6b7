package co.cytero.videoapp.ui.util

import co.cytero.core.data.PermissionsProvider
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Decides the action bar's buttons from the current navigation state: search on the browsing
 * screens, share on an upcoming live event (when sharing is allowed), player settings and cast on
 * the portrait EPG. A navigation change is animated; a refresh after a configuration change is
 * not.
 */
class ActionBarStateHelper(
    private val disposable: MainDisposable,
    private val castButtonStatusHolder: CastButtonStatusHolder,
    private val permissionsProvider: PermissionsProvider
) {

    private val navigationState = BehaviorSubject.create<Update>()

    init {
        // The state stream ends with its owner.
        disposable += Observables.doOnDispose { navigationState.onComplete() }
    }

    fun onActionBarStateChanged(): Observable<ActionBarState> =
        Observable.combineLatest(
            navigationState,
            castButtonStatusHolder.isCastEnabled
        ) { update, isCastEnabled -> createState(update, isCastEnabled) }

    fun setNavigationState(state: NavigationState?) {
        navigationState.onNext(Update(state, animated = true))
    }

    fun refreshAfterConfigChange() {
        val current = navigationState.value ?: return
        navigationState.onNext(current.copy(animated = false))
    }

    private fun createState(update: Update, isCastEnabled: Boolean): ActionBarState {
        val state = update.state
        val share = state == NavigationState.LIVE_EVENT_INACTIVE && permissionsProvider.isContentSharingEnabled()
        val settings = state == NavigationState.EPG_PORTRAIT
        val cast = isCastEnabled && state == NavigationState.EPG_PORTRAIT
        return ActionBarState(
            menuVisibility = state != null,
            rightContainerVisibility = share || settings || cast,
            shareVisibility = share,
            infoVisibility = false,
            shareVideoVisibility = false,
            searchVisibility = state?.isOneOf(*SEARCH_STATES) == true,
            settingsVisibility = settings,
            animated = update.animated
        )
    }

    private data class Update(val state: NavigationState?, val animated: Boolean)

    private companion object {
        val SEARCH_STATES = arrayOf(
            NavigationState.DISCOVER,
            NavigationState.CONTENT_MENU,
            NavigationState.EPG_PORTRAIT,
            NavigationState.CHANNEL_DETAILS,
            NavigationState.MY_LIBRARY,
            NavigationState.LIVE_SCHEDULE,
            NavigationState.DOWNLOADS
        )
    }
}
