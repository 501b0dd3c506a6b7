/*
 * Runs the My Library screen. A root view model combines the series and movies sources into a
 * loading, error or list state and installs a matching child view model through currentViewModel.
 * Clicks and long clicks from the list child are turned into VideoItem values and republished on
 * the root's own subjects. The root view inflates a container into the given ViewGroup, supplies
 * the child views and shows or hides the action bar. Disposing the view model calls destroy, which
 * removes the container.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary

import android.view.ViewGroup

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.source.State as SourceState
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryItem

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object RootMyLibrary {

    interface ViewModel : AddDisposable, Disposable {

        val onItemSelected: Observable<VideoItem>
        val onLongClick: Observable<VideoItem>

        class Impl(
            private val view: View,
            private val factory: MyLibraryViewModelFactory,
            private val dataRepository: IDataRepository,
            private val cacheRepository: ICacheRepository,
            private val schedulers: SchedulersSet,
            private val screenAnalytics: ScreenAnalytics,
            private val onConfigurationChange: Observable<ScreenConfiguration>,
            private val isVisible: Observable<Boolean>
        ) : BaseViewModel(), ViewModel {

            override val onItemSelected = PublishSubject.create<VideoItem>()
            override val onLongClick = PublishSubject.create<VideoItem>()

            // Holds the active child view model; each show method passes set a lambda that builds
            // the next child.
            private val currentViewModel = newChildSwapDisposable()

            // Both sources are built with this root as an argument; the state, error and reload
            // logic below uses only these two instances.
            val seriesSource = factory.createMyLibrarySeriesSource(this)
            val moviesSource = factory.createMyLibraryMoviesSource(this)

            init {

                // Disposing the root view model also removes the inflated container from the
                // parent ViewGroup.
                this += Observables.doOnDispose {
                    view.destroy()
                }

                // A loading child is shown up front because combineLatest emits nothing until both
                // sources have produced a first state.
                showLoading()

                // Examples: Error with Error gives Network; Error with Empty gives Loading; Error
                // with Data of 3 items gives List; Data(0) with Data(0) gives NoItemFound.
                // distinctUntilChanged compares the data class Error by its reason and the objects
                // by identity, so a repeated state does not rebuild the child.
                this += subscribeNoErrors(
                    Observables.combineLatest(
                        seriesSource.data,
                        moviesSource.data,
                        { seriesSource, moviesSource ->
                            // Both sources failing is a network error; any source still empty means loading
                            when {
                                seriesSource is SourceState.Error &&
                                    moviesSource is SourceState.Error -> State.Error(MyLibraryError.Network)
                                seriesSource is SourceState.Empty ||
                                    moviesSource is SourceState.Empty -> State.Loading
                                else -> {
                                    // A source in Error counts as zero items here, so one failed
                                    // source next to one with items still shows the list.
                                    val serialsSize =
                                        if (seriesSource is SourceState.Data) seriesSource.items.size else 0
                                    val moviesSize =
                                        if (moviesSource is SourceState.Data) moviesSource.items.size else 0
                                    if (serialsSize == 0 && moviesSize == 0) {
                                        State.Error(MyLibraryError.NoItemFound)
                                    } else {
                                        State.List
                                    }
                                }
                            }
                        }
                    ).distinctUntilChanged().observeOn(schedulers.main)
                ) {
                    when (it) {
                        is State.Error -> showError(it.reason)
                        State.Loading -> showLoading()
                        State.List -> showList()
                    }
                }

                // This works apart from the state stream. After both error streams have emitted
                // once, each later emission from either one shows the network error.
                this += subscribeNoErrors(
                    Observables.combineLatest(
                        seriesSource.error,
                        moviesSource.error
                    )
                        .observeOn(schedulers.main)
                ) { showError(MyLibraryError.Network) }

                // Only a change between portrait and landscape reaches the view, and the action
                // bar is visible only in landscape.
                this += subscribeNoErrors(
                    onConfigurationChange
                        .map { it.orientation == ScreenConfiguration.Orientation.Landscape }
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                ) { view.updateActionBarVisibility(it) }

                // Screen tracking fires on the first true and again each time visibility goes from
                // false back to true.
                this += subscribeNoErrors(isVisible.distinctUntilChanged().filterTrue()) {
                    screenAnalytics.trackScreen(Screen.MyLibrary)
                }
            }

            private fun showList() {
                currentViewModel.set {
                    factory.createMyLibrary(
                        view.createMyLibrary(),
                        seriesSource,
                        moviesSource
                    ).also {
                        // With switchMap, a new selection drops any lookup still pending for an
                        // earlier poster. Results are delivered on the main scheduler.
                        it += subscribeNoErrors(
                            it.onItemSelected
                                .switchMap(this::getVideoItem)
                                .observeOn(schedulers.main),
                            onItemSelected::onNext
                        )

                        // Unlike selection, long-click results are not moved to the main
                        // scheduler, so they arrive on whatever thread the lookup emits on.
                        it += subscribeNoErrors(
                            it.onLongClick
                                .switchMap(this::getVideoItem),
                            onLongClick::onNext
                        )
                    }
                }
            }

            private fun showError(reason: MyLibraryError) {
                currentViewModel.set {
                    factory.createError(
                        view.createErrorView(),
                        reason
                    ).also {
                        // Reloading both sources lets the combined state stream pick the next
                        // child again from their new states.
                        it += subscribeNoErrors(it.reload) {
                            seriesSource.reload()
                            moviesSource.reload()
                        }
                    }
                }
            }

            private fun showLoading() {
                currentViewModel.set {
                    factory.createLoading(view.createLoadingView())
                }
            }

            // A poster without an id yields nothing. A cached item is emitted at once. Otherwise
            // the content type picks the movie or series request, and an Unknown type yields
            // nothing, so no event is published.
            private fun getVideoItem(poster: MyLibraryItem.Poster): Observable<VideoItem> {
                val uid = poster.id ?: return Observable.empty()
                return cacheRepository.getItemByUid(uid)?.let {
                    Observable.just(it)
                } ?: when (poster.contentType) {
                    MyLibraryItem.Poster.ContentType.Movie -> dataRepository.getMovie(uid)
                        .toObservable()
                    MyLibraryItem.Poster.ContentType.Series -> dataRepository.getSeries(uid)
                        .toObservable()
                    MyLibraryItem.Poster.ContentType.Unknown -> Observable.empty()
                }
            }
        }

        /**
         * Produced only by the combine function above, and each value maps to exactly one show
         * method.
         */
        sealed class State {

            data class Error(val reason: MyLibraryError) : State()
            object Loading : State()
            object List : State()
        }

        /**
         * Network comes from both sources failing or from the error streams; NoItemFound comes
         * from both sources holding zero items.
         */
        sealed class MyLibraryError {
            object Network : MyLibraryError()
            object NoItemFound : MyLibraryError()
        }
    }

    interface View {
        fun createErrorView(): ErrorMyLibrary.View
        fun createLoadingView(): LoadingMyLibrary.View
        fun createMyLibrary(): MyLibrary.View
        fun destroy()

        fun updateActionBarVisibility(landscape: Boolean)

        class Impl(
            private val root: ViewGroup
        ) : View {

            // Kotlin runs property initializers in declaration order, so container and actionBar
            // exist before the init block adds the container to root.
            private val container = root.inflate(R.layout.view_my_library)
            private val actionBar = container.find<android.view.View>(R.id.action_bar)

            override fun createErrorView(): ErrorMyLibrary.View = ErrorMyLibrary.View.Impl(root)
            override fun createMyLibrary(): MyLibrary.View = MyLibrary.View.Impl(root)
            // progress_view is looked up under root, so it can be found only after init has added
            // the inflated container.
            override fun createLoadingView(): LoadingMyLibrary.View = LoadingMyLibrary.View.Impl(root.find(R.id.progress_view))

            override fun updateActionBarVisibility(landscape: Boolean) {
                actionBar.setVisible(landscape)
            }

            init {
                root.addView(container)
            }

            // Undoes the addView from init; the child views built on root are not removed here.
            override fun destroy() {
                root.removeView(container)
            }
        }
    }
}
