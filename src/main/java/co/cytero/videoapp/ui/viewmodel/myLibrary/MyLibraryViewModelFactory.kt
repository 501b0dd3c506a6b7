/*
 * Builds the view models and paged sources for the My Library screen from one fragment's
 * dependencies. Constructing Impl creates the Retrofit API and one API service, which both the
 * movies and the series sources share. It also looks up the activity-scoped NavigationViewModel
 * and combines it with the fragment's visibility into one stream. The root and library view models
 * receive the factory itself, so they can request the child view models and sources through the
 * same instance.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.myLibrary.MyLibraryApiService
import co.cytero.core.data.myLibrary.MyLibrarySource
import co.cytero.core.data.source.PagedSource
import co.cytero.core.util.FragmentHolder
import co.cytero.di.dependencies.MyLibraryDependencies
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.videoapp.api.MyLibraryApi
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryList
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationState
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationViewModel

import io.reactivex.Observable

import tv.powr.koptional.rxjava2.filterSome

interface MyLibraryViewModelFactory {

    fun createRoot(view: RootMyLibrary.View): RootMyLibrary.ViewModel
    fun createError(
            view: ErrorMyLibrary.View,
            error: RootMyLibrary.ViewModel.MyLibraryError
    ): ErrorMyLibrary.ViewModel
    fun createLoading(view: LoadingMyLibrary.View): LoadingMyLibrary.ViewModel
    fun createMyLibrary(view: MyLibrary.View, seriesSource: PagedSource<VideoItem>, moviesSource: PagedSource<VideoItem>): MyLibrary.ViewModel
    fun createMyLibraryMoviesSource(disposable: AddDisposable): PagedSource<VideoItem>
    fun createMyLibrarySeriesSource(disposable: AddDisposable): PagedSource<VideoItem>
    fun createList(view: MyLibraryList.View, source: PagedSource<VideoItem>): MyLibraryList.ViewModel

    /**
     * Construction reads fragmentHolder.fragment.requireActivity(), so an Impl can only be built
     * while the fragment is attached to an activity.
     */
    class Impl(
            private val fragmentHolder: FragmentHolder,
            private val dependencies: MyLibraryDependencies
    ) : MyLibraryViewModelFactory {

        /**
         * The API interface is created once per factory instance, not once per source.
         */
        private val api = dependencies.provideRetrofit().create(MyLibraryApi::class.java)
        private val apiService = MyLibraryApiService.Impl(
                api, dependencies.provideMicrositeProvider(), dependencies.provideCommonPipelines()
        )


        /**
         * Because the activity is used as the store owner, this instance is the
         * NavigationViewModel held in the activity's store rather than one scoped to this
         * fragment.
         */
        private val navigationViewModel = ViewModelProvider(
                fragmentHolder.fragment.requireActivity() as ViewModelStoreOwner
        )[NavigationViewModel::class.java]

        /**
         * combineLatest emits nothing until both inputs have emitted, and filterSome drops empty
         * navigation states. The stream therefore starts only once a real state exists, then
         * re-evaluates on every change of either input.
         */
        private val isVisible = Observable.combineLatest(
                fragmentHolder.visibility,
                navigationViewModel.currentState.filterSome(),
                ::isVisibleWith
        )

        /**
         * Passing this lets the root view model create the error, loading and library view models
         * later.
         */
        override fun createRoot(view: RootMyLibrary.View): RootMyLibrary.ViewModel =
                RootMyLibrary.ViewModel.Impl(
                        view,
                        this,
                        dependencies.provideDataRepository(),
                        dependencies.provideCacheRepository(),
                        dependencies.provideSchedulersSet(),
                        dependencies.provideScreenAnalytics(),
                        fragmentHolder.onConfigurationChange,
                        isVisible
                )

        override fun createError(
                view: ErrorMyLibrary.View,
                error: RootMyLibrary.ViewModel.MyLibraryError
        ): ErrorMyLibrary.ViewModel =
                ErrorMyLibrary.ViewModel.Impl(
                        view,
                        error
                )

        override fun createLoading(view: LoadingMyLibrary.View): LoadingMyLibrary.ViewModel =
                LoadingMyLibrary.ViewModel.Impl(
                        view
                )

        /**
         * The series and movies sources are supplied by the caller, typically from the two source
         * factory methods below.
         */
        override fun createMyLibrary(
                view: MyLibrary.View,
                seriesSource: PagedSource<VideoItem>,
                moviesSource: PagedSource<VideoItem>
        ): MyLibrary.ViewModel =
                MyLibrary.ViewModel.Impl(
                        view,
                        seriesSource,
                        moviesSource,
                        dependencies.provideSchedulersSet(),
                        this,
                        fragmentHolder.onConfigurationChange
                )

        /**
         * Each call returns a new Movies source; the caller-supplied AddDisposable is handed to it
         * along with the session type source and the shared API service.
         */
        override fun createMyLibraryMoviesSource(disposable: AddDisposable): PagedSource<VideoItem> =
                MyLibrarySource.Movies(
                        disposable,
                        dependencies.provideSessionTypeSource(),
                        apiService
                )

        /**
         * Same construction as the movies source, but it yields a Series source.
         */
        override fun createMyLibrarySeriesSource(disposable: AddDisposable): PagedSource<VideoItem> =
                MyLibrarySource.Series(
                        disposable,
                        dependencies.provideSessionTypeSource(),
                        apiService
                )


        /**
         * Each list gets its own view model around whichever source it is given, plus the download
         * repository.
         */
        override fun createList(view: MyLibraryList.View, source: PagedSource<VideoItem>): MyLibraryList.ViewModel =
                MyLibraryList.ViewModel.Impl(
                        view,
                        source,
                        dependencies.provideDownloadRepository(),
                        dependencies.provideSchedulersSet()
                )

        companion object {
            // Visibility requires the fragment to be visible and the navigation state to be
            // MY_LIBRARY or LEFT_MENU. For example, (true, LEFT_MENU) gives true, while (false,
            // MY_LIBRARY) gives false, and any other state gives false.
            private fun isVisibleWith(isMyLibraryVisible: Boolean, navigationState: NavigationState): Boolean =
                    isMyLibraryVisible && navigationState in setOf(
                            NavigationState.MY_LIBRARY,
                            NavigationState.LEFT_MENU
                    )
        }
    }
}
