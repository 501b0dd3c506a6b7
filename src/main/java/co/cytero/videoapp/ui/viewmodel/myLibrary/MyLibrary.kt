/*
 * Shows a library screen with one tab each for series and movies that have items, and a poster
 * grid for the selected tab. The ViewModel waits for the first data page of both sources, builds
 * the tab list from the non-empty ones, and hands it to the View. The View turns the tabs into
 * radio buttons and reports each selection as a TabType. Each selection makes the ViewModel build
 * a new list model for the matching source. Configuration changes make the View recompute grid
 * columns after its next layout, and disposing the ViewModel fades the view out.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.GridLayoutManager

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.source.PagedSource
import co.cytero.core.data.source.State
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.AdapterProvider
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryItem
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryList

import com.jakewharton.rxbinding2.widget.RxRadioGroup

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

object MyLibrary {
    interface View {
        val selectedTab: Observable<TabType>

        fun setTabs(tabs: List<Tab>)
        fun createList(): MyLibraryList.View
        fun updateSpanCount()
        fun destroy()

        /**
         * Expects root to contain views with the ids list_group and tab_selector.
         */
        class Impl(val root: ViewGroup) : View {
            val resources = root.resources

            private val listGroup = root.find<android.view.View>(R.id.list_group)
            private val tabSelector = root.find<RadioGroup>(R.id.tab_selector)
            val space = resources.getDimensionPixelSize(R.dimen.my_library_vertical_space)
            // One layout manager is passed to every list that createList builds, so
            // updateSpanCount changes the columns of whichever list is current.
            val gridLayoutManager = GridLayoutManager(root.context, DEFAULT_SPAN_COUNT)

            // Each tab button carries its TabType id as tag
            override val selectedTab: Observable<TabType> = RxRadioGroup.checkedChanges(tabSelector)
                .filter { it != android.view.View.NO_ID }
                .map { TabType.getById(tabSelector.findViewById<android.view.View>(it)?.tag as? Int ?: 0) }
                .share()

            init {
                listGroup.setVisible(true)
            }

            override fun setTabs(tabs: List<Tab>) {
                // Clears the old buttons first so that calling this again does not add duplicates.
                tabSelector.removeAllViews()
                tabs.forEachIndexed { i, tab ->
                    val button = tabSelector.inflate(R.layout.item_selector_tab) as RadioButton
                    // A unique id lets the id reported by the RadioGroup be resolved back to this
                    // button and its tag.
                    button.id = android.view.View.generateViewId()
                    button.tag = tab.type.id
                    button.setText(tab.titleRes)
                    tabSelector.addView(button)

                    if (i == 0) {
                        // Checking the first button emits its TabType through selectedTab, so the
                        // ViewModel builds a list without any user input.
                        button.isChecked = true
                        // Left focus on the first button and right focus on the last point to
                        // themselves, so directional navigation stops at the ends of the selector.
                        button.nextFocusLeftId = button.id
                    }
                    if (i == tabs.size - 1) {
                        button.nextFocusRightId = button.id
                    }
                }
                // The selector is hidden with zero or one tab, because there is nothing to choose
                // between.
                tabSelector.setVisible(tabs.size > 1)
            }

            override fun createList(): MyLibraryList.View {
                return MyLibraryList.View.Impl(root, gridLayoutManager, adapterProvider = AdapterProvider())
            }

            override fun updateSpanCount() {
                root.addOnLayoutChangeListener(object : android.view.View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: android.view.View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing itself first makes the listener run once, so each
                        // updateSpanCount call gives exactly one recount.
                        v.removeOnLayoutChangeListener(this)

                        // Fit as many poster columns as the root width allows
                        val width = root.width
                        val posterWidth = resources.getDimensionPixelSize(R.dimen.card_poster_width)
                        // Each column takes one poster width plus one gap, with one extra gap at
                        // the edge. For example, width 1000, space 20 and poster 200 give 980 /
                        // 220 = 4 columns.
                        val spanCount = (width - space) / (posterWidth + space)
                        // A root narrower than one poster, or not yet measured, gives zero or
                        // less, so the count is raised to one.
                        gridLayoutManager.spanCount = spanCount.coerceAtLeast(1)
                    }
                })
            }

            override fun destroy() {
                listGroup.setVisibilityWithFade(false)
            }

            companion object {
                private const val DEFAULT_SPAN_COUNT = 2
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        val onItemSelected: Observable<MyLibraryItem.Poster>
        val onLongClick: Observable<MyLibraryItem.Poster>
        val selectedTab: Observable<TabType>

        class Impl(
            private val view: View,
            private val seriesSource: PagedSource<VideoItem>,
            private val moviesSource: PagedSource<VideoItem>,
            private val schedulers: SchedulersSet,
            private val factory: MyLibraryViewModelFactory,
            private val onConfigurationChange: Observable<ScreenConfiguration>
        ) : BaseViewModel(), ViewModel {
            override val onItemSelected: PublishSubject<MyLibraryItem.Poster> = PublishSubject.create()
            override val onLongClick: PublishSubject<MyLibraryItem.Poster> = PublishSubject.create()
            override val selectedTab = view.selectedTab

            // Holds the latest selected tab. It is only written in the selection handler below.
            private val currentTab = BehaviorSubject.create<TabType>()
            // Holds the current list model. The model is replaced through set on every tab
            // selection.
            private val list = newChildSwapDisposable(this)

            init {
                // Disposing this ViewModel also destroys the view.
                plusAssign(Observables.doOnDispose { view.destroy() })

                // Zip pairs the first data state of each source, and take(1) means the tabs are
                // computed only once. For example, empty series with non-empty movies gives only
                // the Movie tab, and the selector stays hidden. If both are empty, no tab is
                // checked and no list is created.
                val tabs = Observables.zip(
                    seriesSource.data.ofType(State.Data::class.java),
                    moviesSource.data.ofType(State.Data::class.java),
                    { seriesPage, moviesPage ->
                        val tabs = mutableListOf<Tab>()
                        if (seriesPage.items.isNotEmpty()) tabs.add(Tab.Series)
                        if (moviesPage.items.isNotEmpty()) tabs.add(Tab.Movie)
                        tabs
                    }
                ).take(1).observeOn(schedulers.main)
                plusAssign(tabs.subscribeNoErrors(view::setTabs))

                plusAssign(view.selectedTab.subscribeNoErrors {
                    currentTab.onNext(it)
                    list.set {
                        when (it) {
                            TabType.SERIES -> createList(seriesSource)
                            TabType.MOVIES -> createList(moviesSource)
                        }
                    }
                })
            }

            // Forwards the new model's clicks and long clicks to this ViewModel's subjects and
            // ties its lifetime to those subscriptions.
            fun createList(source: PagedSource<VideoItem>): MyLibraryList.ViewModel {
                val model = factory.createList(view.createList(), source)

                model += model.onItemSelected.subscribeNoErrors(onItemSelected::onNext)
                model += model.longClick.subscribeNoErrors(onLongClick::onNext)
                // Only a configuration that differs from the previous one triggers a recount. The
                // recount runs on the main scheduler because it touches views.
                model += onConfigurationChange.distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { view.updateSpanCount() }

                return model
            }
        }
    }

    /**
     * The private constructor limits tabs to the two objects declared here.
     */
    sealed class Tab private constructor(val type: TabType, val titleRes: Int) {
        object Series : Tab(TabType.SERIES, R.string.search_filter_series)
        object Movie : Tab(TabType.MOVIES, R.string.search_filter_movies)
    }

    enum class TabType(val id: Int) {
        MOVIES(0),
        SERIES(1);

        companion object {
            /**
             * An unknown id falls back to MOVIES, so a button without an integer tag, which maps
             * to 0, also selects MOVIES.
             */
            fun getById(id: Int): TabType = values().firstOrNull { it.id == id } ?: MOVIES
        }
    }
}
