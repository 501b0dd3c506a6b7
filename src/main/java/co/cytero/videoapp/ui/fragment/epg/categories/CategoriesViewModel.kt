/*
 * Drives the categories strip from the EPG and the currently selected category title. One combined
 * stream marks the category whose title matches the selection and caches the latest list in a
 * BehaviorSubject. That subject feeds both the list rendering and the scroll to the selected item.
 * A separate stream decides visibility from portrait mode and the category contents. Every
 * subscription is registered through plusAssign and delivered on the main scheduler.
 */
package co.cytero.videoapp.ui.fragment.epg.categories

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.epg.EpgSource
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

class CategoriesViewModel(
        view: Categories.View,
        epgSource: EpgSource,
        schedulers: SchedulersSet,
        selectedCategoryTitle: Observable<Optional<String>>,
        portraitMode: Observable<Boolean>
) : Categories.ViewModel, ViewModel by BaseViewModel() {
    override val onCategorySelected: Observable<String> = view.onCategorySelected.map { it.title }

    /**
     * A category is marked selected only when a title is present and equals the category title
     * exactly. With None, or with a title that matches no category, every item is unselected, and
     * the index != -1 check then skips the scroll.
     */
    private fun epgToViewData(epg: EpgSource.Epg, selectedTitle: Optional<String>) = epg.categories.map { category ->
        category.toViewData(selectedTitle is Some && category.title == selectedTitle.value)
    }

    init {
        val categories = BehaviorSubject.create<List<CategoryViewData>>()

        // distinctUntilChanged compares the lists by data-class equality, so repeated EPG
        // emissions that produce identical items neither redraw the list nor scroll it again.
        plusAssign(Observable.combineLatest(
                epgSource.epg,
                selectedCategoryTitle,
                BiFunction<EpgSource.Epg, Optional<String>, List<CategoryViewData>> { epg, selectedTitle ->
                    epgToViewData(epg, selectedTitle)
                })
                .distinctUntilChanged()
                .observeOn(schedulers.main)
                .subscribeNoErrors(categories::onNext))

        // show categories only in portrait mode when there are several and some have channels
        plusAssign(Observable.combineLatest(epgSource.epg, portraitMode, BiFunction<EpgSource.Epg, Boolean, Boolean> { epg, isPortrait ->
            isPortrait && epg.categories.size > 1 && epg.categories.any { it.channels.isNotEmpty() }
        })
                .distinctUntilChanged() // update only if visibility changed
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::setVisibility))

        // set categories
        plusAssign(categories
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::setCategories))

        // scroll categories line to the selected one
        plusAssign(categories
                .map { items ->
                    items.indexOfFirst {
                        it.isSelected
                    }
                }
                .filterTrue { index -> index != -1 }
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::scrollToPosition))
    }
}
