/*
 * Shows a full-screen progress indicator while the full VideoItem behind a picked search result is
 * fetched, then passes that item on through a one-shot subject. The factory builds ViewModelImpl
 * from SearchDependencies. The view model reads the cache first and falls back to the data
 * repository by item type. After the first result it disposes itself, which also calls
 * view.destroy() and fades the indicator out. A failed load emits nothing and only hides the
 * indicator.
 */
package co.cytero.videoapp.ui.viewmodel.search

import android.view.View
import android.view.ViewGroup

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodel.search.SearchVideoLoading
import co.cytero.core.ui.viewmodel.search.VideoItemLoaded
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.di.dependencies.SearchDependencies
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

object SearchVideoLoadingImpl {

    class ViewImpl(parent: ViewGroup) : SearchVideoLoading.View {

        /**
         * Fading in during construction makes the indicator appear as soon as the view object is
         * created, before the view model starts loading.
         */
        private val progress = parent.find<View>(R.id.fullscreen_progress_container).apply {
            setVisibilityWithFade(true)
        }

        override fun destroy() {
            progress.setVisibilityWithFade(false)
        }
    }

    class ViewModelImpl(
        view: SearchVideoLoading.View,
        dataRepository: IDataRepository,
        cacheRepository: ICacheRepository,
        schedulers: SchedulersSet,
        searchItem: SearchItem
    ) : BaseViewModel(), SearchVideoLoading.ViewModel {

        /**
         * A SingleSubject delivers at most one value and replays it to late subscribers, so a
         * listener attached after the load still gets the item.
         */
        override val onVideoItemLoaded = SingleSubject.create<VideoItemLoaded>()

        init {
            // Registered before the load so that disposing this view model, including the
            // self-disposal below, calls view.destroy() and hides the indicator.
            this += Observables.doOnDispose { view.destroy() }

            // Cached item if present, otherwise loaded by its type and put into the cache
            val single = (cacheRepository.getItemByUid(searchItem.uid)?.let { Single.just(it) } ?: run {
                // Episodes, videos and live events all go through getVideo. Only freshly fetched
                // items are written to the cache; a cache hit is not stored again.
                when (searchItem) {
                    is SearchItem.Movie -> dataRepository.getMovie(searchItem.uid)
                    is SearchItem.Series -> dataRepository.getSeries(searchItem.uid)
                    is SearchItem.Video, is SearchItem.LiveEvent, is SearchItem.Episode -> dataRepository.getVideo(searchItem.uid)
                }.doOnSuccess { cacheRepository.putItem(it) }
            })
                .map<Optional<VideoItem>> {
                    // Every emitted item is tagged with the SEARCH channel, whether it came from
                    // the cache or the repository.
                    it.channel = Channel.SEARCH
                    Some(it)
                }
                .onErrorReturnItem(None)
                .observeOn(schedulers.main)

            // Errors were already turned into None above, so this subscriber always gets a value;
            // a None emits nothing to onVideoItemLoaded.
            this += single.subscribeNoErrors { optional ->
                if (optional is Some) {
                    onVideoItemLoaded.onSuccess(VideoItemLoaded(optional.value, Channel.SEARCH, searchItem))
                }
                // Disposing after the first value ends the load and runs the hook registered
                // above, so the indicator hides on both success and failure.
                this.dispose()
            }
        }
    }

    class ViewModelFactoryImpl(private val dependencies: SearchDependencies) : SearchVideoLoading.ViewModelFactory {
        override fun createSearchVideoLoadingViewModel(
            view: SearchVideoLoading.View,
            searchItem: SearchItem
        ): SearchVideoLoading.ViewModel {
            return ViewModelImpl(
                view,
                dependencies.provideDataRepository(),
                dependencies.provideCacheRepository(),
                dependencies.provideSchedulersSet(),
                searchItem
            )
        }
    }
}
