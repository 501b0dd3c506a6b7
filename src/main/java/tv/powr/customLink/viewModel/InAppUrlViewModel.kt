/*
 * Builds the in-app page URL by putting the user id into customUrl's placeholder, and publishes it
 * through url. Each time the screen becomes visible, it reports an InAppUrl screen view for the
 * latest URL. Page callbacks push raw events into stateEmitter, and a scan folds them into one
 * current state. That state is kept in a BehaviorSubject, so late subscribers still get the latest
 * value, starting with Loading.
 */
package tv.powr.customLink.viewModel

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.powr.common.ads.UserIdProvider

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.core.data.playback.url.UrlPlaceholder
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor

class InAppUrlViewModel(
    context: ViewModel = BaseViewModel(),
    private val customUrl: String,
    screenAnalytics: ScreenAnalytics,
    userIdProvider: UserIdProvider,
    urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
    isVisible: Observable<Boolean>,
    schedulers: SchedulersSet
) : ViewModel by context {

    /**
     * Takes raw page events from the on* methods; it has no memory, so only the reduced stream in
     * stateBehaviour holds the current state.
     */
    private val stateEmitter = PublishSubject.create<InAppUrlState>()
    private val stateBehaviour = BehaviorSubject.create<InAppUrlState>()

    val state: Observable<InAppUrlState> = stateBehaviour

    private val urlSubject = BehaviorSubject.create<String>()
    val url: Observable<String> = urlSubject

    init {
        // Without distinctUntilChanged, repeated true values would track the same screen view more
        // than once.
        val visible = isVisible.distinctUntilChanged()

        // url replays its latest value, so tracking happens at once if the URL is already built,
        // or waits until it is built.
        val visibleUrl = visible.filterTrue()
            .switchMap { url }
            .map { Screen.InAppUrl(it) }
            .observeOn(schedulers.main)

        plusAssign(visibleUrl.subscribeNoErrors(screenAnalytics::trackScreen))

        // The id is looked up once per view model, and the placeholder is filled on the main
        // scheduler.
        val urlSingle = userIdProvider.provideId()
            .observeOn(schedulers.main)
            .map { userId ->
                urlPlaceholdersProcessor.process(
                    customUrl,
                    mapOf<UrlPlaceholder, String>(UrlPlaceholder.UserId to userId)
                )
            }

        // urlSubject keeps the built URL, so observers that subscribe after it resolves still
        // receive it.
        plusAssign(urlSingle.subscribeNoErrors(urlSubject::onNext))

        // Loaded does not replace a current error state;
        // every other new state replaces the current one
        val states = stateEmitter.startWith(InAppUrlState.Loading)
            .scan { current, newState ->
                when (newState) {
                    is InAppUrlState.Loading -> newState
                    is InAppUrlState.Loaded -> if (current is InAppUrlState.Error) current else newState
                    is InAppUrlState.Error -> newState
                }
            }

        plusAssign(states.subscribeNoErrors(stateBehaviour::onNext))
    }

    fun onPageLoadingStarted() {
        stateEmitter.onNext(InAppUrlState.Loading)
    }

    fun onPageLoaded() {
        stateEmitter.onNext(InAppUrlState.Loaded)
    }

    fun onReceivedError() {
        stateEmitter.onNext(InAppUrlState.Error(R.string.something_went_wrong))
    }
}
