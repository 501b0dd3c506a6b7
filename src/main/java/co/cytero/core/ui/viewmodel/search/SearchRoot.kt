/*
 * Builds the search screen's root view model, which ties together three child models made by the
 * factory: filters, query panel and result list. The list is fed by the filters' selected filter
 * and the panel's query. Picked movie, series or video ids are loaded into full VideoItem objects
 * through the data repository before being passed to the selection callback. A shared progress
 * subject drives a debounced loading indicator, and analytics records one search screen per filter
 * while the screen is visible.
 */
package co.cytero.core.ui.viewmodel.search

import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.search.FiltersRepository
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

object SearchRoot {

    interface ViewModel : Disposable {

        class Impl(
            private val view: View,
            onBackClicked: (Unit) -> Unit,
            private val onSearchSelectedItem: (VideoItem) -> Unit,
            factory: SearchViewModelFactory,
            screenVisibility: Observable<Boolean>,
            screenAnalytics: ScreenAnalytics,
            dataRepository: IDataRepository,
            private val schedulers: SchedulersSet
        ) : BaseViewModel(), ViewModel {

            /**
             * Set to true when a load starts and false when it succeeds or fails; it is shared by
             * all three selection streams and read only by the debounced indicator below.
             */
            private val progress = BehaviorSubject.create<Boolean>()

            init {
                this += subscribeNoErrors(view.onBackClicked, onBackClicked)

                val searchFiltersModel = factory.createSearchFilters(view.createSearchFiltersView())
                this += searchFiltersModel

                val searchQueryPanelModel = factory.createSearchQueryPanel(view.createSearchQueryView())
                this += searchQueryPanelModel

                // Needs the filter and query streams, so both the filters and query panel models
                // must be created first.
                val searchListItemsModel = factory.createSearchItemsList(
                    view.createSearchListItemsView(),
                    searchFiltersModel.selectedFilter,
                    searchQueryPanelModel.query
                )
                this += searchListItemsModel

                this += handleSelection(
                    selectionObservable = searchListItemsModel.onMovieSelected,
                    getData = dataRepository::getMovie
                )
                this += handleSelection(
                    selectionObservable = searchListItemsModel.onSeriesSelected,
                    getData = dataRepository::getSeries
                )
                this += handleSelection(
                    selectionObservable = searchListItemsModel.onVideoSelected,
                    getData = dataRepository::getVideo
                )

                // switchMap drops the filter stream whenever visibility turns false, so nothing is
                // tracked while hidden. Each visible period subscribes again with a fresh
                // distinctUntilChanged, so the same filter is reported again after a hide and
                // show.
                val trackScreenView = screenVisibility.distinctUntilChanged()
                    .switchMap { visible ->
                        if (!visible)
                            return@switchMap Observable.never<Screen.Search>()

                        return@switchMap searchFiltersModel.selectedFilter
                            .map { filter ->
                                when (filter) {
                                    FiltersRepository.Filter.LiveEvents -> Screen.Search.LiveEvents
                                    FiltersRepository.Filter.Videos -> Screen.Search.Videos
                                    FiltersRepository.Filter.Series -> Screen.Search.Series
                                    FiltersRepository.Filter.Movies -> Screen.Search.Movies
                                    FiltersRepository.Filter.Episodes -> Screen.Search.Episodes
                                }
                            }.distinctUntilChanged()
                    }
                this += subscribeNoErrors(trackScreenView, screenAnalytics::trackScreen)

                // Debounce shows only a state that held for 300 ms: true at 0 ms then false at 100
                // ms emits just false at 400 ms, so fast loads never flash the indicator.
                val showProgress = progress
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(schedulers.main)
                this += subscribeNoErrors(showProgress, view::showProgress)
            }

            private fun handleSelection(
                selectionObservable: Observable<VideoId>,
                getData: (String) -> Single<VideoItem>
            ): Disposable {
                // concatMap loads selections one at a time in tap order; a second tap waits until
                // the first load ends. Switching to main first makes progress.onNext(true) run on
                // the main thread.
                val handleOnSelectedItem = selectionObservable
                    .observeOn(schedulers.main)
                    .concatMap { item ->
                        progress.onNext(true)
                        getData.invoke(item.id)
                            .toObservable()
                            .doOnError { progress.onNext(false) }
                            .onErrorResumeNext(Observable.empty<VideoItem>())
                    }
                    .observeOn(schedulers.main)
                    .doOnNext { progress.onNext(false) }
                return subscribeNoErrors(handleOnSelectedItem, onSearchSelectedItem)
            }

        }

    }

    /**
     * Each create method is called once while the root Impl is being built, and each result goes
     * to its matching child model.
     */
    interface View {
        fun createSearchFiltersView(): SearchFilters.View
        fun createSearchQueryView(): SearchQueryPanel.View
        fun createSearchListItemsView(): SearchItemsList.View
        fun showProgress(progress: Boolean)
        val onBackClicked: Observable<Unit>
    }

}
